/*
 * After the superclass handles the loaded InventorySearchData, the data is stored on both the
 * fragment and its activity. The fragment's adapter is then filled with the choices for the
 * current search level. After a search, a short list skips straight to the next step. Otherwise
 * the adapter is attached to the list with multiple selection and the loading indicator is hidden.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.widget.ListView;

import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.tasks.DataLoadTask;

/**
 * Loads the options for the current search step into the results list.
 */
final class SearchDataLoadTask extends DataLoadTask {

    final SearchResultsFragment fragment;

    SearchDataLoadTask(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        InventorySearchData newSearchData = (InventorySearchData) result;
        super.onPostExecute(newSearchData);
        
        fragment.searchData = newSearchData; //refresh the searchData in case there's more data in it
        fragment.activity.searchData = newSearchData;
        // Each level reads its own choice list; a level not listed leaves the adapter as it was.
        switch(fragment.searchData.getSearchLevel()) {
            case LOCATION: fragment.searchAdapter.setOptions(fragment.searchData.getLocationChoices()); break;
            case MAKE: fragment.searchAdapter.setOptions(fragment.searchData.getMakeChoices()); break;
            case MODEL: fragment.searchAdapter.setOptions(fragment.searchData.getModelChoices()); break;
            case NEWUSED: fragment.searchAdapter.setOptions(fragment.searchData.getTypeChoices()); break;
            case STYLE: fragment.searchAdapter.setOptions(fragment.searchData.getStyleChoices()); break;
            case YEAR: fragment.searchAdapter.setOptions(fragment.searchData.getYearChoices()); break;
            default: break;
        }
        //if there are two options or fewer, skip ahead
        if (fragment.searchAdapter.getCount() <= 2 && (fragment.searchData.isSearchPerformed())) {
            fragment.activity.showNextStep();
        } else {
            // Reset only on the branch that shows the list for the user to pick from.
            fragment.searchData.setReady(false);
            fragment.resultsList.setAdapter(fragment.searchAdapter);
            fragment.resultsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            
            fragment.activity.setLoadingVisible(false);
        }
    }

}

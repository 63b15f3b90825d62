/*
 * Fragment that shows one step of the inventory search as a selectable list. On each resume, it
 * takes the shared search data from InventorySearchActivity, makes a fresh FilterAdapter, shows
 * the loading indicator and starts SearchDataLoadTask with the data and an API URL. The task
 * either fills the adapter and binds it to resultsList or moves on to the next step. A key
 * listener on the fragment's view marks the search data ready when back is pressed with values
 * chosen.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.adapters.FilterAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;

import java.net.MalformedURLException;
import java.net.URL;

public final class SearchResultsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.pro_inventory_search_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resultsList = (ListView) getActivity().findViewById(R.id.proInventorySearchListView);
        
        // The view must be focusable in touch mode to receive key events such as back.
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(new SearchFragmentKeyListener(this));
    }

  /*
   * Loads the options for the current search step each time the fragment
   * becomes visible.
   */
  @Override
  public void onResume() {

    this.activity = (InventorySearchActivity) getActivity();
    searchData = activity.searchData;
    activity.setLoadingVisible(true);
    // A new adapter on each resume, so the options loaded for this step start from an empty
    // adapter.
    searchAdapter = new FilterAdapter(getActivity());
    
    try {
      URL apiCall;
      apiCall = new URL(InventoryParams.buildUrl(getActivity(),
                        searchData.buildQueryString(false))
                        .replaceAll(" ", "%20"));
      new SearchDataLoadTask(this).execute(searchData, apiCall);
    } catch (MalformedURLException e) {
        e.printStackTrace();
    }

    super.onResume();
  }
  

  ListView resultsList;
  InventorySearchData searchData;
  FilterAdapter searchAdapter;
  InventorySearchActivity activity;
}

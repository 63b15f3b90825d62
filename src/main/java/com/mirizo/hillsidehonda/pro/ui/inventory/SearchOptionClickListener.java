/*
 * Opens InventorySearchActivity for one search field when its row is tapped. It logs the tap, sets
 * that field as the search level on the fragment's shared searchData and clears the performed
 * flag. searchData then goes out as an extra with request code 42, which
 * InventorySearchFragment.onActivityResult matches to take back the edited copy.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.SearchField;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class SearchOptionClickListener implements View.OnClickListener {
    final InventorySearchFragment fragment;
    final SearchField option;

    SearchOptionClickListener(InventorySearchFragment fragment, SearchField option) {
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", "search_options/option=" + optionLabel(option));
        Log.d("TEST", "Inventory Search Step: " + option.name());

        Intent tosearchOptions = new Intent(fragment.getActivity(), InventorySearchActivity.class);
        // Level and flag are set on the shared object before it is put in the intent, so the extra
        // carries them.
        fragment.searchData.setSearchLevel(option);
        fragment.searchData.setSearchPerformed(false);
        tosearchOptions.putExtra("searchData", fragment.searchData);
        // The result returns to the fragment rather than only to its activity, because the
        // fragment starts the request.
        fragment.startActivityForResult(tosearchOptions, 42);
    }

    /**
     * Maps a field to the label sent to analytics; BASE and YEAR both give "Year", and any other
     * field gives an empty string.
     */
    private static String optionLabel(SearchField option) {
        if (option == SearchField.LOCATION) {
            return "Location";
        }
        if (option == SearchField.BASE) {
            return "Year";
        }
        if (option == SearchField.NEWUSED) {
            return "New/Pre-Owned";
        }
        if (option == SearchField.MAKE) {
            return "Make";
        }
        if (option == SearchField.MODEL) {
            return "Model";
        }
        if (option == SearchField.YEAR) {
            return "Year";
        }
        if (option == SearchField.STYLE) {
            return "Style";
        }
        if (option == SearchField.PRICE) {
            return "Price";
        }
        return "";
    }
}

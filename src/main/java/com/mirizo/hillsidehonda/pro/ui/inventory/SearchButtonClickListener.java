/*
 * Shows the fragment's progress overlay when the search button is tapped and runs SearchCountTask
 * with the activity and the current query string.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

/* package */ final class SearchButtonClickListener implements View.OnClickListener {
    final InventorySearchFragment fragment;

    SearchButtonClickListener(InventorySearchFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View view) {
        fragment.progressBarLayout.setVisibility(View.VISIBLE);
        // SearchCountTask hides the overlay again and opens the results once the count arrives.
        new SearchCountTask(fragment).execute(fragment.getActivity(), fragment.searchData.buildQueryString(true));
    }
}

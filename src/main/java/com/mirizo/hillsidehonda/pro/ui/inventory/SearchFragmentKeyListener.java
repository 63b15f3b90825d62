package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.KeyEvent;
import android.view.View;

final class SearchFragmentKeyListener implements View.OnKeyListener {

    final SearchResultsFragment fragment;
    
    SearchFragmentKeyListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Marks the search data as ready when back is pressed and values are selected.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This runs on both key down and key up, so the same flag is set on each.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.searchData.hasValues()) {
                fragment.searchData.setReady(true);
                
            }
        } 
        // Returning false leaves the back key unconsumed, so the activity still handles it as
        // usual.
        return false;
    }

}

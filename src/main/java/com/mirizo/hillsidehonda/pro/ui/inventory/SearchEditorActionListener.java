/*
 * Lets the keyboard's action key start the same search as the search button: the progress overlay
 * is shown and SearchCountTask runs with the current query.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

// Keyboard Action Click Listener
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final InventorySearchFragment fragment;

    SearchEditorActionListener(InventorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        fragment.progressBarLayout.setVisibility(View.VISIBLE);
        new SearchCountTask(fragment).execute(fragment.getActivity(), fragment.searchData.buildQueryString(true));
        return true;
    }
}

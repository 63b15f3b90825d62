/*
 * Waits for the home grid's first layout pass, then sizes the tile cells from the measured grid
 * and lays out the tiles.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.ViewTreeObserver;

final class HomeLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    HomeLayoutListener(HomeScreenFragment homescreenfragment) {
        fragment = homescreenfragment;
    }

    public final void onGlobalLayout() {
        // Removing itself makes this run once. For example, a 1000-pixel-high grid gives 200-pixel
        // cells across its 5 rows.
        fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.cellHeight = fragment.gridLayout.getMeasuredHeight() / 5;
        fragment.cellWidth = fragment.gridLayout.getMeasuredWidth() / 2;
        fragment.layoutTiles();
    }

    final HomeScreenFragment fragment;
}

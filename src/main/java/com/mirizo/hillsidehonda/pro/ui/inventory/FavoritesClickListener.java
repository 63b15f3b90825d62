/*
 * Logs an analytics event when the search fragment's favorites row is tapped, then opens a
 * favorites screen chosen by the size of the fragment's favorites list, which
 * updateFavoritesButton reloads from the database.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class FavoritesClickListener implements View.OnClickListener {
    final InventorySearchFragment fragment;

    FavoritesClickListener(InventorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", "favorites");

        // With no saved favorites, the favorites activity itself opens; otherwise the shared list
        // view opens in "favorites" mode with the count, e.g. three saved vehicles pass
        // numOfVehicles 3.
        if (fragment.favorites.size() == 0) {
            Intent intent = new Intent(fragment.getActivity(), InventoryFavoritesActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), InventoryListViewActivity.class);
            intent.putExtra("newOrUsed", "favorites");
            intent.putExtra("numOfVehicles", fragment.favorites.size());
            fragment.startActivity(intent);
        }
    }
}

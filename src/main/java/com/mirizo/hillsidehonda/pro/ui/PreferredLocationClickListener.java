/*
 * Clicking a row looks up the dealer at the same position in activity.locations, so the list's
 * adapter must show the locations in that order.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

/**
 * Stores the tapped location as the preferred location of the forms and closes the selector.
 */
final class PreferredLocationClickListener implements AdapterView.OnItemClickListener
{
    final PreferredLocationSelectorActivity activity;

    PreferredLocationClickListener(PreferredLocationSelectorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        Dealer dealer = (Dealer) activity.locations.get(position);
        UserPrefs.setPreferredDealer(activity.context, dealer.id);
        // The activity closes only after the dealer id has been stored.
        activity.finish();
    }
}

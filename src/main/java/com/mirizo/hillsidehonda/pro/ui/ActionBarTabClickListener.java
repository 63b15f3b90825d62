package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class ActionBarTabClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private ActionBarTabClickListener(ActionBarTabs actionbartabs)
    {
        super();
        tabs = actionbartabs;
    }

    ActionBarTabClickListener(ActionBarTabs actionbartabs, byte unused)
    {
        this(actionbartabs);
    }

    /**
     * Handles user interaction with the menu.
     *
     * @param adapterview The parent adapter
     * @param view The view that was clicked
     * @param i The position of the view within the adapter
     * @param id The row id of the item that was clicked
     */
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long id) {
        // The current fragment is removed before the new tab is selected. i must be a valid index
        // into tabs, so the adapter must list the same items in the same order.
        tabs.getSupportFragmentManager().beginTransaction()
                .remove(tabs.currentFragment).commit();
        AnalyticsTracker.trackEvent(tabs.context, "main_menu", "button_press",
                tabs.tabs[i].getTitle());
        ActionBarTabs.showTabFollowup(tabs, tabs.tabs[i]);
    }

    final ActionBarTabs tabs;
}

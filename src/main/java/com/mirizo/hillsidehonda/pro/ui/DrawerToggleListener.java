/*
 * Ties a drawer toggle to the ActionBarTabs host. When a drawer finishes closing, it swaps in a
 * fragment the host has queued. When a drawer opens, it logs which drawer it was. While the right
 * drawer slides, it keeps the toggle icon still. The host's awaitingFragment, pendingFragment and
 * currentFragment fields are shared state that is set outside this class and consumed here.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle {
    final ActionBarTabs tabs;

    DrawerToggleListener(ActionBarTabs actionbartabs, Activity activity, DrawerLayout drawerlayout, Toolbar toolbar)
    {
        super(activity, drawerlayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        tabs = actionbartabs;
    }

    public final void onDrawerClosed(View view)
    {
        // The swap runs once per queued fragment. The flag and pendingFragment are reset after the
        // commit, so later closes do nothing until the host queues another fragment.
        if(tabs.awaitingFragment)
        {
            tabs.getSupportFragmentManager().beginTransaction().setTransition(4097).replace(R.id.content_frame, tabs.pendingFragment).commit();
            tabs.currentFragment = tabs.pendingFragment;
            tabs.pendingFragment = null;
            tabs.awaitingFragment = false;
        }
    }

    public final void onDrawerOpened(View view)
    {
        // Drawers are told apart by their view tag, "left" or "right"; a drawer with any other tag
        // logs no event.
        if(view.getTag().equals("left"))
            AnalyticsTracker.trackEvent(tabs.context, "main_menu", "action_result",  "main_menu_opened"); 
        else
        if(view.getTag().equals("right"))
        {
            AnalyticsTracker.trackEvent(tabs.context, "contact_menu", "action_result",  "contact_menu_opened");
        }
    }

    public final void onDrawerSlide(View view, float f)
    {
        // The right drawer does not animate the toggle icon
        if(view != null && view.getTag().equals("right"))
        {
            super.onDrawerSlide(view, 0.0F);
            return;
        }
        // Any other drawer passes its real offset, so the icon animates between its open and
        // closed states.
        super.onDrawerSlide(view, f);
    }
}

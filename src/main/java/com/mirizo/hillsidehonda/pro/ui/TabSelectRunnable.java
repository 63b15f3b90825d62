package com.mirizo.hillsidehonda.pro.ui;

/**
 * Closes the menu drawer; DrawerToggleListener.onDrawerClosed then swaps in the pending fragment.
 */
final class TabSelectRunnable implements Runnable
{
	final ActionBarTabs tabs;

	TabSelectRunnable(ActionBarTabs tabs)
	{
		this.tabs = tabs;
	}
	
	@Override
	public final void run()
    {
		tabs.drawerLayout.closeDrawer(tabs.leftDrawer);
    }
}

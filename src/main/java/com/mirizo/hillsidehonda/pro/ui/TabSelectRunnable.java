package com.mirizo.hillsidehonda.pro.ui;

/**
 * pendingTab is read when run() executes, not when the runnable is built.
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
		tabs.tabHost.selectTab(tabs.pendingTab);
    }
}

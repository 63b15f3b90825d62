/*
 * News feed tab that shows dealer or manufacturer news, chosen by its "feed" argument. Once its
 * activity exists, it finds its views, starts a NewsFeedController load and selects the feed. On
 * resume it reloads a feed that has not finished loading, or reattaches the views to one that has.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.NewsFeedController;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class RssFragment extends Fragment
{
	ListView listView;
	RelativeLayout progressLayout;
	TextView noFeedsText;
	TextView loadingText;
	Context context;
	NewsFeedController feedLoader;
	/**
	 * Set by loadFeed. It keeps onResume from using feedLoader before onActivityCreated has
	 * created it.
	 */
	boolean loadStarted = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(container == null)
			return null;
		
		return inflater.inflate(R.layout.pro_main_rss_fragment, container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		listView = (ListView)getActivity().findViewById(R.id.dashBoardRssList);
		progressLayout = (RelativeLayout)getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
		noFeedsText = (TextView)getActivity().findViewById(R.id.dashBoardRssNoFeeds);
		loadingText = (TextView)getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
		context = getActivity();
		loadFeed();
		
 		// The arguments must include a "feed" string. Any value other than "dealer", ignoring
 		// case, selects manufacturer news.
 		String tab = this.getArguments().getString("feed");

		if(tab.equalsIgnoreCase("dealer"))
		{
			AnalyticsTracker.trackScreenView(context, "Dealer News");
			feedLoader.showDealerNews();
		}
		
		else
		{
			AnalyticsTracker.trackScreenView(context, "Manufacturer News");
			feedLoader.showManufacturerNews();
		}
	}
	
	@Override
	public void onResume()
	{	
		// When this runs again after the view is recreated, the fresh views are handed to a
		// controller that has already loaded, so its list is shown without downloading again.
		if(loadStarted && !feedLoader.loaded)
			loadFeed();
		
		else if(loadStarted)
			feedLoader.attachViews(progressLayout, listView, noFeedsText);

		super.onResume();
	}
	
	private void loadFeed()
	{
		loadStarted = true;
		
		// A controller that is still loading is kept, so repeated calls do not start a second
		// load. Otherwise a new controller replaces the old one.
		if(feedLoader == null || !feedLoader.isLoading())
		{
			feedLoader = new NewsFeedController(context, listView, progressLayout, loadingText, noFeedsText);
			feedLoader.load();
		}
	}
}

package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.ToolkitGridAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitItem;

import java.io.File;

/**
 * Shows the dealer's toolkit items in a grid over a background whose custom layer is faded by a
 * gradient mask.
 */
public class ToolkitFragment extends Fragment {

    Context context;
    Dealer toolkit;
    GridView toolKitGridView;
    ToolkitGridAdapter adapter;
    View rootView;

	// Background layout and gradient
	ImageView backgroundLayout;
	int gridHeight;
	RelativeLayout titleHeader;
    RelativeLayout rssProgressLayout;
    TextView rssLoadingText;
    TextView rssNoFeedsText;
    ImageView customHeaderImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    if (container == null) {
            // currently in a layout without a container, so no reason to create view
            return null;
        }
	    
	    // attachToRoot is false because the fragment manager adds the returned view to the
	    // container itself.
	    rootView = inflater.inflate(R.layout.pro_toolkit_fragment, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//Assign the context
		context = getActivity();
		
		//Gets the dealer data
        toolkit = DealerData.getStoredDealer(context);
        
		// Assigns the body layout to insert the lists container later
		backgroundLayout = (ImageView) getView().findViewById(R.id.dashBoardBgLayout);
		// These views are looked up in the activity rather than this fragment's view, so the
		// hosting layout must contain them.
		titleHeader = (RelativeLayout) getActivity().findViewById(R.id.dashBoardTitleHeader);
		rssProgressLayout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
		rssLoadingText = (TextView) getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
		rssNoFeedsText = (TextView) getActivity().findViewById(R.id.dashBoardRssNoFeeds);
		customHeaderImage = (ImageView) getActivity().findViewById(R.id.dashBoardCustomHeaderImageView);
		
		//Assign the Grid View.
        toolKitGridView = (GridView) getActivity().findViewById(R.id.toolKitGridView);
        
        //Set the toolkit Items for grid
        ToolkitItem[] items = toolkit.toolkitItems;
        // An empty toolkit list falls back to the default_toolkit_items labels. Those items carry
        // a label only.
        if (items.length == 0) {
            // There are no toolkit items; populate the menu with the defaults
            String[] dealtoolkitName = getResources().getStringArray(R.array.default_toolkit_items);
            items = new ToolkitItem[dealtoolkitName.length];
            for (int i = 0; i < dealtoolkitName.length; i++) {
                items[i] = new ToolkitItem();
                items[i].setLabel(dealtoolkitName[i]);
            }
        }
        adapter = new ToolkitGridAdapter(context, items);
        toolKitGridView.setAdapter(adapter);

		// Creates a listener to get grid info once laid out
		ViewTreeObserver viewTreeObserver = toolKitGridView.getViewTreeObserver();
	    // Grid and background heights are known only after layout, so the background is assembled
	    // in this listener.
	    viewTreeObserver.addOnGlobalLayoutListener(new ToolkitLayoutListener(ToolkitFragment.this));
	}

	@Override
	public void onStart() {
		super.onStart();

		// TRACK PAGE METRICS
		AnalyticsTracker.trackScreenView(this.context, "Toolkit");

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		
		//Clear the application's cache
		try {
			// Cleanup runs asynchronously. Any exception raised while starting it is printed and
			// does not stop onDestroy.
			new CleanCacheTask(this, (byte) 0).execute();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Deletes a directory and everything within it.
	 * 
	 * @param file
	 * @return boolean result
	 */
	static boolean deleteRecursively(File file) {
		// Children are deleted depth-first, and the walk stops at the first failure, leaving the
		// rest in place. A null file returns false.
		if (file != null && file.isDirectory()) {
			for (String child : file.list()) {
				boolean result = deleteRecursively(new File(file, child));
				if (!result) {
					return false;
				}
			}
		}
		// The directory is deleted last because File.delete fails on a directory that still has
		// entries.
		return file != null && file.delete();
	}
	
}

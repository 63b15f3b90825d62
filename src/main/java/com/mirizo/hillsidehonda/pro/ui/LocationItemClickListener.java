package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Handle the user's location selection and start loading the selected dealership's data.
 */
final class LocationItemClickListener implements AdapterView.OnItemClickListener
{
    final LocationSelectorActivity activity;	// Calling activity
    /**
     * Must be in the same order as the list shown, because the tapped position indexes it and each
     * element is cast to Dealer.
     */
    final ArrayList locations;					// Total list of available locations

/**
 *  Remember the relevant locations and calling activity for later use.
 * @param la - calling activity
 * @param list - full list of locations
 */
    LocationItemClickListener(LocationSelectorActivity la, ArrayList list)
    {
        super();
        activity = la;
        locations = list;
    }
/**
 * Save the user's selection and load the data of the selected location.
 * @param parent - the list of locations
 * @param v - the single item tapped
 * @param position - user's selected location index (int)
 * @param id - user's selected location ID (long)
 */

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
        long id)
    {
        // The selection is saved before the menu download starts, and that task reads the current
        // dealer from DealerData. Clearing the preferred dealer stops the mail form keeping an
        // earlier choice.
        AnalyticsTracker.trackEvent(activity.context, "location_selector", "button_press", 
        		"location/id=" + ((Dealer)(locations.get(position))).id + "/name=" +
				((Dealer)(locations.get(position))).name);
    	//save the selected dealer data
        DealerData.selectDealerAt(activity.context, position);
        // Clear preferred dealer field for mailing form
        UserPrefs.setPreferredDealer(activity.context, null);
        // Download new menu data for dealership and home image
        new LocationMenuDownloadTask(activity, (byte)0).execute(new Void[0]);
        // Store IP associated with selected dealership
        UserPrefs.setDealerIpAddress(activity.context, ((Dealer)(locations.get(position))).ipAddress);
	}
}

/*
 * Settings screen. Once its activity is created, it records a screen view, loads the stored
 * dealer, shows the saved profile name and attaches a listener to each of its three buttons. The
 * profile button starts the profile screen with request code 1, and onActivityResult refreshes the
 * name text when that screen returns RESULT_OK.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

public final class SettingsFragment extends Fragment
{
	Dealer profile;
	TextView pushMessageText;
	Context context;
	

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(container == null)
			return null;
		
		return inflater.inflate(R.layout.pro_settings_fragment, container, false);
	}
	
	@Override
    public final void onActivityCreated(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	
		// context must be set before updateIdentityText and the listeners run, because they all
		// read it.
		context = getActivity();
		
		AnalyticsTracker.trackScreenView(context, "Settings");
		
    	profile = DealerData.getStoredDealer(context);
    	
    	// Views are looked up through the activity, so these ids must be in the layout the
    	// activity currently shows.
    	RelativeLayout identityButton = (RelativeLayout)getActivity().findViewById(R.id.settings_identity_button);
    	updateIdentityText();
    	identityButton.setOnClickListener(new IdentityClickListener(this));
    	
    	pushMessageText = (TextView)getActivity().findViewById(R.id.settings_push_message_text);
    	
    	RelativeLayout button = (RelativeLayout)getActivity().findViewById(R.id.settings_push_message_btn);
		button.setOnClickListener(new NotificationSettingsClickListener(this));
		
		button = (RelativeLayout)getActivity().findViewById(R.id.settings_check_update_btn);
		button.setOnClickListener(new CheckUpdateClickListener(this));
    }

	private void updateIdentityText()
	{
		String first = UserPrefs.getFirstName(context);
    	String last = UserPrefs.getLastName(context);

		// An empty first name leaves the layout's default text in place. The last name may be
		// empty, which gives text such as "Edit Profile: Ann " with a trailing space.
		if(!first.equals(""))
		{
			TextView view = ((TextView)getActivity().findViewById(R.id.settings_identity_text));
			view.setText("Edit Profile: " + first +" " + last);
		}
	}
	
	@Override
	public final void onActivityResult(int request, int result, Intent data)
	{
		// Other request codes and cancelled returns leave the text unchanged.
		if((request==1) && (result == Activity.RESULT_OK)) 
		{
			updateIdentityText();
		}
	}
}

/*
 * Records a "Pending Drop Off" screen view on creation. It sets no layout of its own.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.app.Activity;
import android.os.Bundle;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class PendingDropOffActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AnalyticsTracker.trackScreenView(this, "Pending Drop Off");
	}
}

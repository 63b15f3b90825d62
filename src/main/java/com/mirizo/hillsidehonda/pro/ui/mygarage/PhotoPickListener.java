package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class PhotoPickListener implements View.OnClickListener {
	final VehicleAddEditView view;

	PhotoPickListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The picker opens only after validateInputs passes. The chosen image returns to the
		// view's onActivityResult with request code 1.
		AnalyticsTracker.trackEvent(view.context, view.analyticsScreen, "button_press", "set_customer_vehicle_photo" + view.analyticsSuffix);

		// checking the vehicle information first
		if (view.validateInputs()) {
			try {
				//use the built in photo browser to select a personal image
				if (Build.VERSION.SDK_INT < 19) {
					//for lower api (pre-kitkat)
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					view.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
				} else {
					//for kitkat and above api's
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					view.startActivityForResult(intent, 1);
				}


			// if there is no storage device  
			} catch(Exception e) {
				String noSdAlertMessage = view.getString(R.string.we_can_t_find_an_sd_card_attached_to_use_this_feature_you_must_have_an_sd_card);
				AlertHelper.showAlert(view.context, null, noSdAlertMessage);

			}
		}
	}
}

/*
 * Click handler that logs an analytics event and opens an image picker for the vehicle photo. It
 * uses a chooser over GET_CONTENT below API level 19 and a gallery PICK on newer levels.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class PhotoPickClickListener implements View.OnClickListener {
	final MyGarageDetailFragment detailView;

	PhotoPickClickListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackEvent( detailView.context, "my_garage_vehicle_detail", "button_press", "set_customer_vehicle_photo" + detailView.analyticsParams );

		try {
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 marks the chooser path so the result handler can tell it apart
				// from the gallery path, which uses 2.
				detailView.startActivityForResult(Intent.createChooser(intent, detailView.getActivity().getString(R.string.select_picture)), 1);
			} else { //for KitKat+
				//For single choice, use ACTION_PICK instead of ACTION_GET_CONTENT
				Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				detailView.startActivityForResult(gallery_intent, 2);
			}
		}
		catch (Exception e) {
			// Any exception while starting either picker, such as no activity being able to handle
			// the intent, shows the SD card alert instead.
			String message = detailView.getActivity().getString(R.string.we_can_t_find_an_sd_card_attached_to_use_this_feature_you_must_have_an_sd_card);
			AlertHelper.showAlert( detailView.context, null, message );
		}
	}
}

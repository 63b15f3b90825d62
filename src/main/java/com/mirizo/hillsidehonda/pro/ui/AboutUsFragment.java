package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * This class sets up the views with information
 * pertaining to the About Us page of the relevant
 * dealership, including the main background image
 * and blurb.
 */
public class AboutUsFragment extends Fragment {
    /**
     * Set in onActivityCreated, so it is null until then; the blur task reads it when it finishes.
     */
    Context context;

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself; with no container, no view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If no container is created
        if (container == null) {
            // Quit
            return null;
        }
        // Define main view and return it
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Use the hosting activity as context
        context = getActivity();
        // Track analytics
        AnalyticsTracker.trackScreenView(context, "About Us");
        // Set up UI elements
        Dealer o = DealerData.getStoredDealer(getActivity());
        // Views are looked up through the activity, so these ids must be unique across the whole
        // activity layout.
        ImageView backgroundImage = (ImageView) getActivity().findViewById(R.id.dashBoardAboutUsImage);
        // Load background image from the cached bitmap file on the device's memory
        Drawable d = Drawable.createFromPath(getActivity().getFileStreamPath(CacheFileNames.getDealerImageFileName(o.id)).toString());
        // The cast needs the cached dealer image to decode as a bitmap, since its bitmap is passed
        // to the blur task below.
        BitmapDrawable bd = (BitmapDrawable)d;
        // Set the image drawable for the view
        backgroundImage.setImageDrawable(bd);
        TextView aboutUsText = (TextView) getActivity().findViewById(R.id.dashBoardAboutUsText);
        // Update about us text
        aboutUsText.setText(o.aboutUsText);
        // Blur background image and save to device
        new AboutUsBlurImageTask(this, (byte)0).execute(context, 0,
                bd.getBitmap(), getString(R.string.about_us_background_image));
    }
}

/*
 * Builds the links screen at runtime: for each stored dealer link whose type is not "bank" it adds
 * a full-width button with a 50dp icon and the link title, plus a thin black divider, into the
 * linkButtonsLayout RelativeLayout. Buttons stack through BELOW rules keyed on view ids equal to
 * the link index plus one, and LinksFragmentClickListener uses the same ids to find the tapped
 * link. Icons come from loadLinkIcon, which prefers image files cached in app storage and falls
 * back to bundled drawables.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.os.Bundle;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

import java.io.File;

public class LinksFragment extends Fragment {
	Context context;
	Dealer linkConfig;
	Button[] linkButtons;
	RelativeLayout buttonsLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		
		// Without a parent container there is nothing to attach to, so no view is created.
		if(container == null) {
			return null;
		}
		
		return inflater.inflate(R.layout.pro_links_fragment,container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = this.getActivity();

        // Track view
        AnalyticsTracker.trackScreenView(this.getActivity(), "Links");
		
		linkConfig = DealerData.getStoredDealer(context);

		// Sized to all links so a button's slot matches its link index; bank links leave their
		// slot null.
		linkButtons = new Button[linkConfig.links.length];
		buttonsLayout = (RelativeLayout) getActivity().findViewById(R.id.linkButtonsLayout);
		buttonsLayout.removeAllViews();

		// bankCount counts the run of bank links skipped just before the current index, so the
		// next button can find the last button actually added; lastWasBank marks that this run
		// must be reset once that button is placed.
		boolean lastWasBank = false;
        int bankCount = 0;

		for (int i = 0; i < linkConfig.links.length; i++) {

            if (!linkConfig.links[i].type.equals("bank")) {

                // ---------------
                // CREATE A BUTTON
                // ---------------

                // Create a new button
                linkButtons[i] = new Button(getActivity().getApplicationContext());

                Drawable drawable = loadLinkIcon(i);
                // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized
                // to a 50dp square here rather than by its intrinsic size.
                drawable.setBounds(0, 0, AppUtils.dpToPx(50, context), AppUtils.dpToPx(50, context));

                linkButtons[i].setCompoundDrawables(drawable, null, null, null);
                linkButtons[i].setCompoundDrawablePadding(AppUtils.dpToPx(8, context));
                linkButtons[i].setBackgroundColor(Color.WHITE);

                linkButtons[i].setText(linkConfig.links[i].title);
                linkButtons[i].setTextSize(20);
                linkButtons[i].setGravity(Gravity.LEFT);
                linkButtons[i].setGravity(Gravity.CENTER_VERTICAL);
                linkButtons[i].setPadding(AppUtils.dpToPx(16, context), AppUtils.dpToPx(8, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(8, context));
                // The id is both the BELOW anchor for the next button and the lookup key in the
                // click listener, which subtracts one.
                linkButtons[i].setId(i + 1);
                linkButtons[i].setOnClickListener(new LinksFragmentClickListener(this));
                linkButtons[i].setTextColor(Color.BLACK);

                // Add the new button to the RelativeLayout view
                // Make it take the width of the screen
                RelativeLayout.LayoutParams linkButtonParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Center the button
                linkButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, buttonsLayout.getId());

                // Position the button
                if (i == 0) {
                    linkButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    linkButtonParams.setMargins(0, AppUtils.dpToPx(2, context), 0, 0);
                } else {

                    // Anchors below the last button placed, whose id is i minus the skipped bank
                    // run: with links A, bank, B, B has i = 2 and bankCount = 1, so it goes below
                    // id 1, which is A.
                    linkButtonParams.addRule(RelativeLayout.BELOW, i - bankCount);
                    linkButtonParams.setMargins(0, AppUtils.dpToPx(2, context), 0, 0);
                }

                // Create divider
                View divider = new View(context);
                android.widget.RelativeLayout.LayoutParams dividerParams = new android.widget.RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        2);

                // The divider sits below the same button the next button anchors to, so it fills
                // the gap made by the next button's 2dp top margin instead of pushing it down.
                dividerParams.addRule(RelativeLayout.BELOW, linkButtons[i].getId());
                divider.setBackgroundColor(Color.BLACK);
                divider.setLayoutParams(dividerParams);

                // Add button to relative layout
                linkButtons[i].setLayoutParams(linkButtonParams);
                buttonsLayout.addView(linkButtons[i]);
                buttonsLayout.addView(divider);

                // A button has now been placed after a run of bank links, so the run is over and
                // the count restarts for the next gap.
                if (lastWasBank) {
                    bankCount = 0;
                    lastWasBank = false;
                }
            }
            else {
                bankCount++;
                lastWasBank = true;
            }
		}
	}
	
	// Loads the button icon from local files, falling back to bundled resources
    private Drawable loadLinkIcon(int i) {

        // Sources are checked in a fixed order and the first that exists wins: the uploaded file
        // Loc<locationId>Link<linkId>.png, the bundled icons for the two app links, the
        // manufacturer icon file, the cached dealer logo, then the bundled icon for the type.
        try {

            // Try to load custom image
            if(linkConfig.links[i].imageSource != null && linkConfig.links[i].imageSource.equals("uploaded")) {
                File temp = getActivity().getFileStreamPath("Loc" + DealerData.getStoredDealer(getActivity()).locationId + "Link" + DealerData.getStoredDealer(getActivity()).links[i].id + ".png");

                if (temp.exists()) {
                    return Drawable.createFromPath(temp.toString());
                }
            }

            // Rate this app
            if(linkConfig.links[i].type.equals("rate_this_app")) {
                return getResources().getDrawable(R.drawable.google_play);
            }

            // Share this app
            if(linkConfig.links[i].type.equals("share_this_app")) {
                return getResources().getDrawable(R.drawable.dashboard_feed_area_row_icon_share_this_app);
            }

            // Manufacturer icon
            if(linkConfig.links[i].type.equals("other") || linkConfig.links[i].type.equals("bank") &&linkConfig.links[i].imageSource.equals("manufacturer_icon")) {
                // Because && binds tighter than ||, every "other" link enters this block whatever
                // its imageSource, while a bank link enters only when imageSource is
                // manufacturer_icon.
                File manuIcon = getActivity().getFileStreamPath("manuIcon" + linkConfig.links[i].manufacturerId + ".png");
                if (manuIcon.exists()) {
                    return Drawable.createFromPath(manuIcon.toString());
                }

                // Try the dealer logo/thumbnail if manufacturer icon not found
                File webIcon = getActivity().getFileStreamPath(CacheFileNames.logoFileName(DealerData.getStoredDealer(context).locationId));
                if (webIcon.exists()) {
                    return Drawable.createFromPath(webIcon.toString());
                }
            }

            // Return web icon if dealer logo
            if(linkConfig.links[i].type.equals("other") || linkConfig.links[i].type.equals("bank") &&linkConfig.links[i].imageSource.equals("dealer_logo")) {
                File webIcon = getActivity().getFileStreamPath(CacheFileNames.logoFileName(DealerData.getStoredDealer(context).locationId));
                if (webIcon.exists()) {
                    return Drawable.createFromPath(webIcon.toString());
                }
            }
            // No cached file matched, so the bundled icon that BackgroundImages picks for the link
            // type is used.
            return getResources().getDrawable(BackgroundImages.getIconResource(linkConfig.links[i].type));
        }

        catch (Exception e) {
            // Any exception from the lookups above lands here; the dealer logo file is tried once
            // more before the type's bundled icon.
            e.printStackTrace();
            File webIcon = getActivity().getFileStreamPath(CacheFileNames.logoFileName(DealerData.getStoredDealer(context).locationId));
            if (webIcon.exists()) {
                return Drawable.createFromPath(webIcon.toString());
            }

            return getResources().getDrawable(BackgroundImages.getIconResource(linkConfig.links[i].type));
        }
	}
}

/*
 * Handles taps on the link buttons: it turns the tapped button's id back into a link index, splits
 * that link's url on commas, and chooses an action from the first piece. The markers RATE_THIS_APP
 * and SHARE_THIS_APP open the Play Store page or a share chooser for the app's bundle_id,
 * FACEBOOK_LIKE opens the second piece, plus.google.com addresses go to an ACTION_VIEW intent, and
 * any other non-empty url goes to LinkHandler.openLink. Every branch logs an analytics event
 * before acting.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;

final class LinksFragmentClickListener implements View.OnClickListener {

    final LinksFragment linksFragment;

    LinksFragmentClickListener(LinksFragment fragment) {
        linksFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Button ids are the link index plus one
        String linkDataArray[] = DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].url.split(",");

        // Check if link is of RATE_THIS_APP type first
        if (linkDataArray[0].equals("RATE_THIS_APP")) {
            AnalyticsTracker.trackEvent(linksFragment.context, "links", "button_press", "rate_this_app");
            // The market scheme hands the page to the Play Store app rather than a browser.
            Uri uri = Uri.parse("market://details?id=" + linksFragment.getString(R.string.bundle_id));
            Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
            linksFragment.startActivity(googlePlayIntent);
            return;
        }

        // Then check if it is the SHARE_THIS_APP type
        else if (linkDataArray[0].equals("SHARE_THIS_APP")) {
            AnalyticsTracker.trackEvent(linksFragment.context, "links", "button_press", "share_this_app");
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this app!");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + linksFragment.getString(R.string.bundle_id));
            linksFragment.context.startActivity(Intent.createChooser(shareIntent, "Share with"));
            return;
        }

        // Facebook links open the URL that follows the marker
        else if (linkDataArray[0].equals("FACEBOOK_LIKE")) {
            AnalyticsTracker.trackEvent(linksFragment.context, "links", "button_press", "link/type="
                    + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].type + "/name=" + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].title);
            // Only the piece after the marker is opened: FACEBOOK_LIKE,page opens page, and
            // anything after a further comma is dropped.
            LinkHandler.openLink(linksFragment.context, linkDataArray[1], "WebView " + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].title);
            return;
        }

        // Google Plus links open through a VIEW intent, not the web viewer
        else if (linkDataArray[0].contains("plus.google.com")) {
            AnalyticsTracker.trackEvent(linksFragment.context, "links", "button_press", "link/type="
                    + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].type + "/name=" + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].title);
            Uri uri = Uri.parse(linkDataArray[0]);
            Intent googlePlusIntent = new Intent(Intent.ACTION_VIEW, uri);
            linksFragment.startActivity(googlePlusIntent);
            return;
        }
        else if (linkDataArray[0].length() > 0) {

            AnalyticsTracker.trackEvent(linksFragment.context, "links", "button_press", "link/type="
                    + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].type + "/name=" + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].title);

            String linkUrl = linkDataArray[0];

            // If link string containing a URL is concatenated with special characters, recombine all back into a link
            if (linkDataArray.length > 1) {

                StringBuilder sb = new StringBuilder();
                for (String entry : linkDataArray) {
                    sb.append(entry + ",");
                }
                linkUrl = sb.substring(0, sb.length() - 1);
            }
            LinkHandler.openLink(linksFragment.context, linkUrl, "WebView " + DealerData.getStoredDealer(linksFragment.context).links[v.getId() - 1].title);
        }

    }
}

/*
 * Item click handler for the media list, where a vehicle that has a video uses position 0 for it.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class MediaItemClickListener implements AdapterView.OnItemClickListener {

    final InventoryDetailFragment fragment;
    MediaItemClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int listTapPosition, long id) {

        // With a non-empty videos value, a tap on position 0 opens that URL as mp4 video. Any
        // other tap passes its position to showPhoto as is.
        if (!fragment.vehicle.videos.equals("") && listTapPosition == 0) {
            fragment.trackEvent("video");

            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.vehicle.videos));
            // setDataAndType sets the same URI again and adds the MIME type, so apps that play mp4
            // video can match the intent.
            myIntent.setDataAndType(Uri.parse(fragment.vehicle.videos), "video/mp4");
            fragment.startActivity(myIntent);
        } else {
            fragment.trackEvent("thumbnail");
            fragment.showPhoto(listTapPosition);
        }
    }
}

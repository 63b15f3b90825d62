/*
 * Supplies the detail view's horizontal gallery with one item per photo URL of the vehicle. The
 * URLs come from splitting the inventory's comma-separated photosNormal once, in the constructor.
 * Each item loads its URL through an ImageLoaderImpl that caches under the images directory. With
 * no photos, a single placeholder item is shown, and when the vehicle has videos the first item
 * gets an overlay.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

public final class InventoryGalleryAdapter extends BaseAdapter {
    final InventoryDetailFragment fragment;
    BitmapRecycler imageLoader;
    Inventory inventory;
    String[] imageUrls;

    public InventoryGalleryAdapter(InventoryDetailFragment inventoryDetailFragment, Inventory inventory) {
        fragment = inventoryDetailFragment;
        imageLoader = new ImageLoaderImpl(fragment.getActivity(), (int) (135));
        imageLoader.setCacheDir(ImageCache.getCacheDir(fragment.getActivity(), "images"));
        this.inventory = inventory;

        // Populate the array of image urls
        imageUrls = inventory.photosNormal.split("[,]");
    }

    @Override
    public final int getCount() {
        return imageUrls.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items are identified by position only; the URL is not returned.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;

        RelativeLayout galleryImageLayout;

        // Get the root LayoutInflater
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            galleryImageLayout = (RelativeLayout) inflater.inflate(R.layout.gallery_image_view, parent, false);
        } else {
            galleryImageLayout = (RelativeLayout) convertView;
        }

        // Get references to the image view inside of the gallery box and the
        // "main image overlay" view
        fragment.galleryImage = (ImageView) galleryImageLayout.findViewById(R.id.galleryImageView);
        ImageView mainImageOverlay = (ImageView) galleryImageLayout.findViewById(R.id.galleryImageViewOverlay);

        if (imageUrls[0].equals("")) {
            // 28 dp of right padding is converted to pixels and rounded: at density 1.5, 28 * 1.5
            // + 0.5 = 42.5, which is truncated to 42.
            fragment.galleryImage.setPadding(0, 0, (int) (28 * fragment.density + 0.5f), 0);
            fragment.galleryImage.setScaleType(ScaleType.CENTER_INSIDE);
            fragment.galleryImage.setImageResource(R.drawable.inventory_list_no_image_placeholder);
        } else {
            // Only position 0 of a vehicle with a non-empty videos string reaches the else branch.
            // Both branches load the image the same way and differ only in showing the overlay.
            if (inventory.videos.equals("") || position != 0) {
                fragment.galleryImage.setPadding(0, 0, 0, 0);
                imageLoader.loadImage(imageUrls[position], fragment.galleryImage);
            } else {
                // Remove padding for the main image
                fragment.galleryImage.setPadding(0, 0, 0, 0);
                imageLoader.loadImage(imageUrls[0], fragment.galleryImage);

                // Show the overlay box
                mainImageOverlay.setVisibility(View.VISIBLE);
            }
        }

        // Set the layout parameters for this gallery item
        galleryImageLayout.setLayoutParams(new Gallery.LayoutParams((int) (135 * fragment.density + 0.5f),
                Gallery.LayoutParams.FILL_PARENT));

        return galleryImageLayout;
    }
}

/*
 * Grid adapter that shows one thumbnail per URL in the activity's imageUrls, loaded through
 * ImageLoaderImpl, or a placeholder when there is no image. Cells are 150 by 130 dp, with 2 dp
 * padding at the sides and 4 dp at top and bottom, converted to pixels through activity.density.
 * Only newly created views get size and padding; recycled views are reused as they are.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageOptions;

final class ThumbGridAdapter extends BaseAdapter {
    
    final InventoryThumbGridActivity activity;
    BitmapRecycler imageLoader;
    private Context context;

    public ThumbGridAdapter(InventoryThumbGridActivity activity, Context context) {
        this.activity = activity;
        this.imageLoader = new ImageLoaderImpl(activity.context, 200);
        this.imageLoader.setOptions(ImageOptions.DEFAULT);
        this.context = context;
    }

    public int getCount() {
        return activity.imageUrls.length;
    }

    /**
     * The grid needs only the count and the views, so no item data or ids are provided.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) { // if it's not recycled, initialize some
                                   // attributes
            imageView = new ImageView(context);
            // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 150 dp
            // is 412.5 and becomes 413.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    (int) (150 * activity.density + 0.5f), 
                    (int) (130 * activity.density + 0.5f)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding((int) (2 * activity.density + 0.5f), 
                    (int) (4 * activity.density + 0.5f), 
                    (int) (2 * activity.density + 0.5f), 
                    (int) (4 * activity.density + 0.5f));
        } else {
            imageView = (ImageView) convertView;
        }

        // set images
        if (activity.imageUrls[0].equals("")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.inventory_list_no_image_placeholder);
        } else {
            imageLoader.load(activity.imageUrls[position], imageView);
        }

        return imageView;
    }
}

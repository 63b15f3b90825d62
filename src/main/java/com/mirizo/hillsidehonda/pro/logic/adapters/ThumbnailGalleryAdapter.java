/*
 * Shows an array of bitmaps in a Gallery, one ImageView per entry. Each view has a fixed size and
 * scaling.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The video thumbnails of a push message, one ImageView per bitmap, for the detail screen's Gallery.
 */
public final class ThumbnailGalleryAdapter extends BaseAdapter {

   private Context context;
   private Bitmap[] thumbnails;

   public ThumbnailGalleryAdapter(Context context, Bitmap[] thumbnails) {
      this.context = context;
      this.thumbnails = thumbnails;
   }

   @Override
   public int getCount() {
      return thumbnails.length;
   }

   @Override
   public Object getItem(int position) {
      return thumbnails[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses the old view only when it is already an ImageView; otherwise a new one is made.
      ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
      image.setImageBitmap(thumbnails[position]);
      image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      // Every cell is 320 by 240 pixels, whatever size the bitmap has.
      image.setLayoutParams(new Gallery.LayoutParams(320, 240));
      return image;
   }
}

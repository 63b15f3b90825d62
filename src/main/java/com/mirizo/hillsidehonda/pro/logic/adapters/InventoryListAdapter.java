/*
 * Shows a list of Inventory objects, one recycled row per vehicle. getView fills the title, price
 * and mileage straight from the model's fields. It then either shows a placeholder or hands the
 * first thumbnail URL to an ImageLoaderImpl that this adapter creates once and uses for every row.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryListViewActivity;

import java.util.ArrayList;

/**
 * Rows of the inventory list: first thumbnail, year make model trim, price and mileage.
 */
public final class InventoryListAdapter extends BaseAdapter {
    final InventoryListViewActivity activity;
    /**
     * The caller's list is kept by reference, so its later changes show once notifyDataSetChanged
     * is called.
     */
    final ArrayList inventories;
    final ImageLoaderImpl imageLoader;

    public InventoryListAdapter(InventoryListViewActivity activity, ArrayList inventories) {
        this.activity = activity;
        this.inventories = inventories;
        this.imageLoader = new ImageLoaderImpl(activity, 200);
    }

    public final Inventory getInventory(int position) {
        return (Inventory) inventories.get(position);
    }

    @Override
    public int getCount() {
        return inventories.size();
    }

    @Override
    public Object getItem(int position) {
        return inventories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder here, so the views are looked up with findViewById on every bind.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.pro_inventory_list_item, parent, false);
        Inventory inventory = getInventory(position);
        ((TextView) row.findViewById(R.id.inventoryListItemTitle)).setText(inventory.year + " " + inventory.make + " "
                + inventory.model + " " + inventory.trim);
        ((TextView) row.findViewById(R.id.inventoryListItemPrice)).setText(inventory.salePriceDisplay);
        ((TextView) row.findViewById(R.id.inventoryListItemMileage)).setText(inventory.mileage + " miles");
        ImageView thumb = (ImageView) row.findViewById(R.id.inventoryListItemImage);
        // Only the first entry of the comma-separated thumbnail list is shown. "a.jpg,b.jpg" gives
        // "a.jpg", and an empty string gives "", which leads to the placeholder.
        String firstPhoto = inventory.photosThumb.split(",")[0];
        if (firstPhoto.length() == 0) {
            // Sets the placeholder explicitly, so a recycled row does not keep the previous
            // vehicle's picture.
            thumb.setImageResource(R.drawable.inventory_list_no_image_placeholder);
        } else {
            imageLoader.loadImage(firstPhoto, thumb);
        }
        return row;
    }
}

package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * The ListAdapter class will take any list of items and bind each object into the given view.
 * For complex objects, the list item view will need to define which attributes of the
 * class correspond to which view.
 * 
 *
 */
public class GarageListAdapter extends ArrayAdapter{
	/**
	 * The list of cars for the user to view in their garage
	 */
	private ArrayList vehicles;
	
	/**
	 * The thumbnail size used to scale the thumbnails
	 */
	int thumbSize;
	
	/**
	 * The screen width in pixels, used to scale the thumbnails
	 */
	int screenWidth;
	
	/**
	 * The context used to get the resources for the adapter.
	 */
	Context context;

	/**
	 * Instantiates the adapter.
	 * @param context the activity that the items will be displayed in
	 * @param vehicles a list of the vehicles to be bound to a list item view
	 */
    public GarageListAdapter(Context context, ArrayList vehicles) {
        
        super(context, R.layout.pro_my_garage_list_item, vehicles);
        this.vehicles = vehicles;
        this.context = context;
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        
        thumbSize = AppUtils.dpToPx(250, context);
        // The screen width is captured once, when the adapter is built. Thumbnails keep being
        // scaled to that width even if the width changes later.
        screenWidth = metrics.widthPixels;
    }
    
    /**
     * Binds a view for the given index location to the vehicle object with the corresponding index.
     * @param position the index location of the inflated view
     * @param convertView the view that will be modified to reflect the contents of the given index in the array
     * @param parent the parent view group that will hold the converted view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.pro_my_garage_list_item, null);
        }
        
        if (vehicles != null) {
        	
        	// A new holder is built and tagged on every bind, so the tag always matches the row
        	// currently shown.
        	GarageViewHolder holder = new GarageViewHolder();
        	holder.makeText = (TextView) v.findViewById(R.id.myGarageMakeTextView);
        	holder.yearText = (TextView) v.findViewById(R.id.myGarageYearTextView);
        	holder.modelText = (TextView) v.findViewById(R.id.myGarageModelTextView);
        	holder.noImageText = (TextView) v.findViewById(R.id.myGarageNoImageTextView);
        	holder.iconImage = (ImageView) v.findViewById(R.id.myGarageIcon);
            v.setTag(holder);
            
            TextView makeTextView = holder.makeText;
            ImageView iconImage = holder.iconImage;
        	
        	
            // Only makeText is checked for null. The model, year, no-image and icon views must
            // exist whenever it does.
            if (makeTextView != null) {
            	
            	holder.modelText.setText(((Vehicle)vehicles.get(position)).getDealerCode());
                holder.makeText.setText(((Vehicle)vehicles.get(position)).getFuelType());
                holder.yearText.setText(((Vehicle)vehicles.get(position)).getDriveType());
                            	
            	
            	//If the image value is a local file path, the thumbnail is decoded from that file
            	if(((Vehicle)vehicles.get(position)).getTransmissionCode() != null && ((Vehicle)vehicles.get(position)).getTransmissionCode().length() != 0 && !((Vehicle)vehicles.get(position)).getTransmissionCode().contains("http")){
            		//If the bitmap cannot be loaded into the image view, the N/A
            		//text is shown instead.
            		Bitmap b = BitmapLoader.decodeScaled(new File(((Vehicle)vehicles.get(position)).getTransmissionCode()), screenWidth);
            		// A local path is used only if the value is non-null, non-empty and contains
            		// "http" nowhere. A null bitmap from decoding falls back to the N/A text.
            		if(b != null){
            			iconImage.setImageBitmap(b);
                        AppUtils.fitHeightToDrawable(iconImage, context);
                        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Both visibilities are set on every bind because a recycled row may still
                        // be showing the N/A text from an earlier item.
                        iconImage.setVisibility(View.VISIBLE);
                        holder.noImageText.setVisibility(View.GONE);
            		} else{
            			showNoImage(holder);
            		}
            		
            	}//If the image value contains a URL, the image is loaded from it
                else if(((Vehicle)vehicles.get(position)).getTransmissionCode() != null && ((Vehicle)vehicles.get(position)).getTransmissionCode().length() != 0){
                	
                	iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconImage.setVisibility(View.VISIBLE);
                    holder.noImageText.setVisibility(View.GONE);
                    //Index at which the URL is matched in the image thumbnail string
                    int httpIndex = ((Vehicle)vehicles.get(position)).getTransmissionCode().indexOf("http");
                	((ActionBarTabs)context).getImageLoader().loadImage(((Vehicle)vehicles.get(position)).getTransmissionCode().substring(httpIndex), iconImage);
                }
            	else //The vehicle object does not have any string stored at the image thumbnail index
            	{
            		showNoImage(holder);
            	}
            }
        }

        return v;
    }
    
    /**
     * GONE removes the image from the layout entirely, so the N/A text takes its place.
     */
    private static void showNoImage(final GarageViewHolder holder){
		holder.iconImage.setVisibility(View.GONE);
        holder.noImageText.setVisibility(View.VISIBLE);
	}
}

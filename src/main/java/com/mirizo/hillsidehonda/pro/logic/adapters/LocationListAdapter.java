package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

import java.io.File;
import java.util.ArrayList;

/**
 * The LocationListAdapter class will take a list of locations and bind each item in that list to
 * its own view. It uses either the lite_location_list_item or the large_image_location_list_item
 * layout, depending on the configured icons folder, and shows each location's name, address and image.
 * 
 *
 */
public class LocationListAdapter extends ArrayAdapter{

	private ArrayList locations;
	private Context context;
	private boolean largeImages;
	
	/**
	 * Constructor for LocationListAdapter. It is registered with R.layout.lite_location_list_item.
	 * @param context the context of the class that made this
	 * @param locations the list of locations to be displayed to the user
	 */
	public LocationListAdapter(Context context, ArrayList locations) {
		// This layout id is only the ArrayAdapter default. getView is overridden and inflates its
		// own layout, so rows are not built from it here.
		super(context, R.layout.lite_location_list_item, locations);
		this.locations = locations;
		this.context = context;
		
		// The layout choice is fixed once, at construction, and the match ignores case. A later
		// change to the icons folder setting only affects adapters created after it.
		if(AppSettings.getIconsFolder(context).equalsIgnoreCase("large_images")){
			largeImages = true;
		} else{
			largeImages = false;
		}
	}
	
	/**
	 * Inflates the location list item layout and fills it with the location at
	 * the corresponding position in the list. This method is automatically called
	 * by android based on how many items there are in the list.
	 * @param position the position in the list that this item is occupying
	 * @param convertView a recycled view that is available for inflation
	 * @param parent the containing view which will eventually hold the inflated layout
	 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View v = convertView;
        // Recycled views are reused without inflating again. Because largeImages never changes
        // after the constructor, a recycled view already has the layout this adapter would
        // inflate.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(largeImages){
            	v = vi.inflate(R.layout.large_image_location_list_item, null);
            } else{
            	v = vi.inflate(R.layout.lite_location_list_item, null);
            }
            
        }

        if (locations != null) {
            TextView nameTextView = (TextView) v.findViewById(R.id.location_name);
            TextView addressTextView = (TextView) v.findViewById(R.id.location_address);

            // Rows whose layout has no location_name view are returned unbound, with no image,
            // name or address. Whenever location_name is present, location_address must be present
            // as well.
            if (nameTextView != null) {
            	
            	
            	// The icon is read from the app's private files directory under a name derived
            	// from the dealer id. Drawable.createFromPath returns null for a missing or
            	// unreadable file, which leaves the image blank.
            	File imageFile = context.getFileStreamPath(CacheFileNames.getIconFileName(((Dealer)
            		locations.get(position)).id));
            	if(!largeImages){
            		Drawable d = Drawable.createFromPath(imageFile.toString());
                	((ImageView)(v.findViewById(R.id.icon_location))).setImageDrawable(d);
                } else{
                	// Large-image rows show a separate background file instead of the icon. The
                	// cast expects the decoded file to be a bitmap drawable.
                	BitmapDrawable bg = (BitmapDrawable)Drawable.createFromPath(context.getFileStreamPath(CacheFileNames.getBackgroundFileName(((Dealer)
                    		locations.get(position)).id)).toString());
                	((ImageView)(v.findViewById(R.id.location_background))).setImageDrawable(bg);
                }
            	 
                nameTextView.setText(((Dealer)locations.get(position)).name);
                addressTextView.setText(((Dealer)locations.get(position)).address);
                
            }
        }

        return v;
    }
}

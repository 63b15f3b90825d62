package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds references to the child views of the garage row in list views.
 *
 */
final class GarageViewHolder {
	
	/**
	 * The TextView binded to the vehicle make label
	 */
	TextView makeText;
	
	/**
	 * The TextView binded to the vehicle model label
	 */
	TextView modelText;
	
	/**
	 * The TextView binded to the vehicle year label
	 */
	TextView yearText;
	
	/**
	 * The TextView binded to the no image available label
	 */
	TextView noImageText;
	
	/**
	 * The ImageView binded to the icon image
	 */
	ImageView iconImage;
	
}

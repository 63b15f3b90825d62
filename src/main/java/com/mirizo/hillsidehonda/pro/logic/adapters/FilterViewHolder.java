package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds references to the child views of the filter row in list views.
 *
 */
final class FilterViewHolder {
	
	/**
	 * Holds a reference to the label for the filter
	 */
	public TextView filterLabel;
	
	/**
	 * Holds a reference to the checkbox that will be set to show if the
	 * filter is applied or not.
	 */
	public CheckBox filterCheckBox;
}

package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.CompoundButton;

/**
 * A listener that handles the logic for managing the filtered results
 *
 */
final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final FilterAdapter adapter;
	final FilterViewHolder holder;
	
	/**
	 * Creates a listener for updating the filter based on the user's choices
	 * @param adapter The instance of the adapter that the listener is to interact with
	 * @param holder The holder of the view that the listener is attached to
	 */
	FilterCheckListener(FilterAdapter adapter, FilterViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	/**
	 * Rows are told apart only by their label text, so the match on "All" is exact and
	 * case-sensitive. Checking "All" selects every filter, while unchecking it changes no filter
	 * and only redraws the rows.
	 */
	@Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(holder.filterLabel.getText().toString().equals("All") && isChecked){
			adapter.filters.clearLevel();
			adapter.notifyDataSetChanged();
		} else if(holder.filterLabel.getText().toString().equals("All") && !isChecked){
			adapter.notifyDataSetChanged();
		} else if(isChecked){
			// Every branch ends with notifyDataSetChanged so that each checkbox is redrawn from
			// the filter state after it changes.
			adapter.filters.addValue(holder.filterLabel.getText().toString());
			adapter.notifyDataSetChanged();
		} else {
			adapter.filters.removeValue(holder.filterLabel.getText().toString());
			adapter.notifyDataSetChanged();
		}
	}

}

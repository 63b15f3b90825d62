/*
 * Fills witness rows from a list of ServiceHistory2 objects. A new row gets its four TextViews
 * cached in a WitnessViewHolder stored as the view tag, and a recycled row reads them back from
 * that tag.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;

import java.util.List;

/**
 * Binds a list of witnesses (ServiceHistory2) to the name, address, phone and email labels of a
 * row.
 */
public class WitnessAdapter extends ArrayAdapter {

	List witnesses;

	public WitnessAdapter(Context context, List witnesses) {
		super(context, R.layout.pro_accident_guide_witness_item, witnesses);
		// The same list is given to the superclass and read directly in getView.
		this.witnesses = witnesses;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		WitnessViewHolder holder;
		if (v == null) {
			// Inflating with a null parent means the layout params on the root of the item layout
			// are not applied.
			v = LayoutInflater.from(getContext()).inflate(R.layout.pro_accident_guide_witness_item, null);
			holder = new WitnessViewHolder();
			holder.name = (TextView) v.findViewById(R.id.proWitnessItemName);
			holder.address = (TextView) v.findViewById(R.id.proWitnessItemAddress);
			holder.phone = (TextView) v.findViewById(R.id.proWitnessItemPhone);
			holder.email = (TextView) v.findViewById(R.id.proWitnessItemEmail);
			v.setTag(holder);
		}
		else {
			holder = (WitnessViewHolder) v.getTag();
		}
		ServiceHistory2 witness = (ServiceHistory2) witnesses.get(position);
		// The fields map as follows: service name goes to the name label, shop name to address,
		// service date to phone, and notes to email.
		holder.name.setText(witness.getServiceName());
		holder.address.setText(witness.getShopName());
		holder.phone.setText(witness.getServiceDate());
		holder.email.setText(witness.getNotes());
		return v;
	}
}

/*
 * Binds each OfferDetails element of a list to a row inflated from pro_witness_list_item. New rows
 * are inflated once, their twelve labels are looked up and cached in a WitnessViewHolder stored as
 * the view's tag. Recycled rows reuse that tag, so getView only sets text on each call. The
 * adapter itself holds no state beyond the list and context.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.OfferDetails;

import java.util.List;

public class WitnessListAdapter extends ArrayAdapter{

	/**
	 * Elements are cast to OfferDetails in getView, so any other element type throws a
	 * ClassCastException when its row is drawn.
	 */
	List witnesses;
	Context context;
	
	public WitnessListAdapter(Context context, List witnesses) {
		
		super(context, R.layout.pro_witness_list_item, witnesses);
		this.witnesses = witnesses;
		this.context = context;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		WitnessViewHolder holder;
		
        // Only freshly inflated views get a holder; the else branch depends on every recycled view
        // having come through this path.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.pro_witness_list_item, null);
            
            holder = new WitnessViewHolder();
            holder.name = (TextView) v.findViewById(R.id.proWitnessItemName);
            holder.address = (TextView) v.findViewById(R.id.proWitnessItemAddress);
            holder.phone = (TextView) v.findViewById(R.id.proWitnessItemPhone);
            holder.email = (TextView) v.findViewById(R.id.proWitnessItemEmail);
            holder.year = (TextView) v.findViewById(R.id.proWitnessItemYear);
            holder.make = (TextView) v.findViewById(R.id.proWitnessItemMake);
            holder.model = (TextView) v.findViewById(R.id.proWitnessItemModel);
            holder.licenseNumber = (TextView) v.findViewById(R.id.proWitnessItemLicenseNumber);
            holder.licensePlate = (TextView) v.findViewById(R.id.proWitnessItemLicensePlate);
            holder.insuranceCo = (TextView) v.findViewById(R.id.proWitnessItemInsuranceCo);
            holder.policyNumber = (TextView) v.findViewById(R.id.proWitnessItemPolicyNumber);
            holder.insurancePhone = (TextView) v.findViewById(R.id.proWitnessItemInsurancePhone);
            
            // The tag must be set here, because recycled views read the holder back from it
            // instead of calling findViewById again.
            v.setTag(holder);
            
        }
        
        else{
        	
        	holder = (WitnessViewHolder)v.getTag();
        }
        
        // With a null list no text is set, so a recycled row keeps the text of whatever row it
        // showed before.
        if(witnesses != null){
        	
        	// Each label is filled from one fixed getter, so changing what a row shows means
        	// changing the getter paired with that holder field below.
        	holder.name.setText(((OfferDetails)witnesses.get(position)).getServiceName());
        	holder.address.setText(((OfferDetails)witnesses.get(position)).getShopName());
        	holder.phone.setText(((OfferDetails)witnesses.get(position)).getServiceDate());
        	holder.email.setText(((OfferDetails)witnesses.get(position)).getNotes());
        	holder.year.setText(((OfferDetails)witnesses.get(position)).getSubtitle());
        	holder.make.setText(((OfferDetails)witnesses.get(position)).getPhone());
        	holder.model.setText(((OfferDetails)witnesses.get(position)).getEmail());
        	holder.licenseNumber.setText(((OfferDetails)witnesses.get(position)).getTitle());
        	holder.licensePlate.setText(((OfferDetails)witnesses.get(position)).getAddress());
        	holder.insuranceCo.setText(((OfferDetails)witnesses.get(position)).getCity());
        	holder.policyNumber.setText(((OfferDetails)witnesses.get(position)).getState());
        	holder.insurancePhone.setText(((OfferDetails)witnesses.get(position)).getZipCode());
        }
        
		return v;
	}

}

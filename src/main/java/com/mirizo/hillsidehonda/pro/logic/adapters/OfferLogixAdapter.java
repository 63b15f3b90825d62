package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 
 * The OfferLogixAdapter class will take any OfferLogixDeal[] and bind each object into
 * the given view. The list item view will need to define which attributes of
 * the class correspond to which view.
 *
 */
public class OfferLogixAdapter extends ArrayAdapter{
	/**
	 * The array of OfferLogixDeal objects to populate the list with.
	 */
	OfferLogixDeal[] deals;
	
	/**
	 * The context from the activity that the items will be displayed in
	 */
	Context context;

	/**
	 * Instantiates the adapter.
	 * @param context the activity that the items will be displayed in
	 * @param deals the deals to be bound to a list item view
	 */
    public OfferLogixAdapter(Context context, OfferLogixDeal[] deals) {
        
        super(context, R.layout.pro_offer_logix_list_item, deals);
        this.deals = deals;
        this.context = context;
    }

    /**
     * Binds a view for the given index location to the OfferLogixDeal object with the corresponding index.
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
            v = vi.inflate(R.layout.pro_offer_logix_list_item, null);
            
            // The holder is created only when a view is inflated. A recycled view must come from
            // this adapter so that its tag is an OfferViewHolder.
            OfferViewHolder holder = new OfferViewHolder();
            holder.background = (LinearLayout) v.findViewById(R.id.proOfferLogixListItemBackground);
            holder.dividerText = (TextView) v.findViewById(R.id.proOfferLogixListItemDivider);
            holder.loanTypeText = (TextView) v.findViewById(R.id.proOfferLogixListItemLoanType);
            holder.paymentText = (TextView) v.findViewById(R.id.proOfferLogixListItemPayment);
            
            v.setTag(holder);
        }
        
        OfferViewHolder holder = (OfferViewHolder) v.getTag();
        
        if (deals != null) {
        	
        	OfferLogixDeal curDeal = deals[position];
        	//Holds the format for currency in the US locale
    		NumberFormat n = NumberFormat.getCurrencyInstance(java.util.Locale.US);
        	
    		//A divider row heads each deal type
    		if(curDeal.isDivider()){
    			
    			//Hides the placeholder views and shows the divider text
    			holder.dividerText.setVisibility(View.VISIBLE);
    			holder.loanTypeText.setVisibility(View.GONE);
    			holder.paymentText.setVisibility(View.GONE);
    			holder.background.setBackgroundResource(R.color.lightGrey);
    			
    			//The display name of the divider's deal type is resolved
    			String dealType = curDeal.getLoanType();
    				
    			// Known loan types are mapped to display names, ignoring case. Any other value is
    			// shown unchanged. getLoanType must not be null for divider rows.
    			if(dealType.equalsIgnoreCase("Closed End")){
    				dealType = "Lease(Closed End)";
    			} else if(dealType.equalsIgnoreCase("Open End")){
    				dealType = "Lease(Open End)";
    			} else if(dealType.equalsIgnoreCase("Balloon")){
    				dealType = "Balloon Financing";
    			} else if(dealType.equalsIgnoreCase("Loan")){
    				dealType = "Finance";
    			}
    			
    			holder.dividerText.setText(dealType);
    			holder.paymentText.setText("");
    			
    		}//Otherwise it is a standard OfferLogixDeal row
    		else{
    			
    			//Hides the divider text view and shows the standard placeholders
    			holder.dividerText.setVisibility(View.GONE);
    			holder.loanTypeText.setVisibility(View.VISIBLE);
    			holder.paymentText.setVisibility(View.VISIBLE);
    			holder.background.setBackgroundResource(R.color.white);
    			
    			// The term is shown as given, with " months" appended. For example, 36 becomes "36
    			// months".
    			holder.loanTypeText.setText(curDeal.getLoanTerm() + " months");
    			// The payment must be a numeric string. A null value throws NullPointerException
    			// and non-numeric text throws NumberFormatException.
    			holder.paymentText.setText(n.format(Double.parseDouble(curDeal.getMonthlyPayment())));
    		}
        }

        return v;
    }
    
    /**
     * Not all list items are enabled, since dividers cannot be selected.
     */
    @Override
    public boolean areAllItemsEnabled(){
    	// Returning false makes the list ask isEnabled for each row, so divider rows cannot be
    	// selected.
    	return false;
    }
    
    /**
     * Checks if a list item should be enabled by checking if it represents a divider.
     */
    @Override
    public boolean isEnabled(int i){
    	// This assumes deals is non-null and that i is a valid index, unlike getView, which checks
    	// for null.
    	return !deals[i].isDivider();
    }
}

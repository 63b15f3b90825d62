package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds references to the child views of the offer row in list views.
 * 
 *
 */
final class OfferViewHolder {
	
	/**
	 * The row container, whose background is light grey for divider rows and white for deal rows.
	 */
	public LinearLayout background;
	/**
	 * Holds a reference to the label for the loan term
	 */
	public TextView loanTypeText;
	
	/**
	 * Holds a reference to the label for the payment amount
	 */
	public TextView paymentText;
	
	/**
	 * Holds a reference to the label for the deal type divider
	 */
	public TextView dividerText;
}

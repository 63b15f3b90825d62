/*
 * Turns seek-bar positions into a maximum price on the shared search data and updates the title to
 * match. Position p maps to minPrice + p * priceStep. The last position uses maxPrice exactly, so
 * a range that does not divide evenly still reaches the top price. Only progress changes are
 * handled; touch start and stop do nothing.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.widget.SeekBar;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

final class PriceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PriceFilterFragment fragment;
    
    PriceSeekBarListener(PriceFilterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: min 1000, step 500 and progress 4 give 3000.
        int thisPrice = fragment.minPrice + (progress * fragment.priceStep);
            
        if (progress == seekBar.getMax()) {
            fragment.searchData.setMaxPrice(fragment.maxPrice);
        } else {
            fragment.searchData.setMaxPrice(thisPrice);
        }
        
        if (progress == seekBar.getMax()) {
            fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_under) + " " +
                    DealerData.getStoredDealer(
                            fragment.getActivity()).getCurrencySymbol() + fragment.maxPrice);
        } else {
            // A computed price of 0 or less is still stored, but the title shows the unspecified
            // text.
            if (thisPrice > 0) {
                fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_under) + " " + 
                        DealerData.getStoredDealer(
                                fragment.getActivity()).getCurrencySymbol() + thisPrice);
            } else {
                fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_unspecified));
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}

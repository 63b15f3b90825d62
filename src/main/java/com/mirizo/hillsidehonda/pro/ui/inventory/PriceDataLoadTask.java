/*
 * Finishes the price-filter load. After the superclass handles the loaded InventorySearchData, the
 * data is stored on both the fragment and its activity, and a whole-number price range is worked
 * out. Then the code either sets up the price seek bar or skips the step by running the search.
 * The step size comes from the stored dealer's priceStep, and the bar gets one position per step.
 * The loading indicator is hidden on every branch.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.tasks.DataLoadTask;

final class PriceDataLoadTask extends DataLoadTask {

    final PriceFilterFragment fragment;

    PriceDataLoadTask(PriceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        InventorySearchData newSearchData = (InventorySearchData) result;
        super.onPostExecute(newSearchData);
        // Afterwards the fragment and activity hold the same object, so max prices that
        // PriceSeekBarListener sets also reach the activity.
        fragment.searchData = newSearchData; //refresh the searchData in case there's more data in it
        fragment.activity.searchData = newSearchData;
        fragment.searchData.setReady(false);
        
        //parse prices and round them to next nearest integer
        fragment.maxPrice = (int) Math.ceil(Double.parseDouble((String) fragment.searchData.getPriceRange().get(1)));
        // The price range holds strings, min at index 0 and max at index 1. floor and ceil widen
        // the range, so 999.5 to 20000.2 becomes 999 to 20001.
        fragment.minPrice = (int) Math.floor(Double.parseDouble((String) fragment.searchData.getPriceRange().get(0)));
        
        // A single price leaves nothing to choose, so the search runs at once.
        if (fragment.maxPrice == fragment.minPrice) {
            fragment.activity.executeSearch();
        } else {
            fragment.priceStep = 0;

            // priceStep is text on the dealer record; a null or empty value keeps the step at 0.
            if (DealerData.getStoredDealer(fragment.activity).priceStep != null && DealerData.getStoredDealer(fragment.activity).priceStep.length() > 0) {
                fragment.priceStep = Integer.parseInt(DealerData.getStoredDealer(fragment.activity).priceStep);
            }
            int range = (int) (fragment.maxPrice - fragment.minPrice);
            // A step of 0 is raised to 1 so the division below never divides by zero.
            if (fragment.priceStep == 0) {
                fragment.priceStep = 1; 
            }
            // Example: min 1000, max 21000 and step 500 give 20000 / 500 = 40 positions. Integer
            // division drops any remainder.
            int totalSteps = range / fragment.priceStep;
            
            
            // With two steps or fewer the slider is skipped and the search runs directly.
            if (totalSteps <= 2) { //skip if range is too small
                fragment.activity.executeSearch();
            } else {
                fragment.priceSeekBar.setMax(totalSteps);
                
                // Places the thumb at the current max price: with min 1000 and step 500, a max
                // price of 6000 gives progress 10.
                fragment.priceSeekBar.setProgress((fragment.searchData.getMaxPrice() - fragment.minPrice ) / (fragment.priceStep));
                fragment.priceSeekBar.setVisibility(View.VISIBLE);
                fragment.priceTitle.setVisibility(View.VISIBLE);
                
                // A max price of 0 or less shows the unspecified title instead of an amount.
                if (fragment.searchData.getMaxPrice() > 0) {
                    fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_under) + " " +
                            DealerData.getStoredDealer(
                                    fragment.getActivity()).getCurrencySymbol() + fragment.searchData.getMaxPrice());
                } else {
                    fragment.priceTitle.setText(fragment.getString(R.string.search_for_cars_unspecified));
                }
                
                fragment.priceSeekBar.setOnSeekBarChangeListener(new PriceSeekBarListener(fragment));
                
            }
        }
        fragment.activity.setLoadingVisible(false);
    }

}

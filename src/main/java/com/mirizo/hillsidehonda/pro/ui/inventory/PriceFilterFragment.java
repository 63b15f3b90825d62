/*
 * Fragment for the price step of the inventory search. Each time it resumes, it takes the shared
 * search data from InventorySearchActivity, shows the loading indicator and starts
 * PriceDataLoadTask with that data and an API URL for the current query. The task then fills this
 * fragment's package-private fields and sets up or skips the seek bar. The views are looked up in
 * onActivityCreated, which runs before onResume.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;

import java.net.MalformedURLException;
import java.net.URL;

public final class PriceFilterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nowhere to attach a view, so none is inflated.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.pro_inventory_search_price_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.priceSeekBar = (SeekBar) getActivity().findViewById(R.id.proInventoryPriceSeekBar);
        this.priceTitle = (TextView) getActivity().findViewById(R.id.proInventoryPriceSeekBarTitle);
    }

  /*
   * Loads the price range for the current search each time the fragment
   * becomes visible.
   */
  @Override
  public void onResume() {

    
    activity = (InventorySearchActivity) getActivity();
    activity.setLoadingVisible(true);
    searchData = activity.searchData;
    
    try {
        // Spaces become %20 because java.net.URL does not encode them itself.
        URL apiCall = new URL(InventoryParams.buildUrl(getActivity(), searchData.buildQueryString(false))
                    .replaceAll(" ", "%20"));
      new PriceDataLoadTask(this).execute(searchData, apiCall);
    } catch (MalformedURLException e1) {
        e1.printStackTrace();
    }

    super.onResume();
  }
  
  SeekBar priceSeekBar;
  TextView priceTitle;
  /**
   * Whole-number bounds and step size, written by PriceDataLoadTask and read by
   * PriceSeekBarListener.
   */
  int maxPrice;
  int minPrice;
  int priceStep;
  InventorySearchData searchData; 
  InventorySearchActivity activity;
}

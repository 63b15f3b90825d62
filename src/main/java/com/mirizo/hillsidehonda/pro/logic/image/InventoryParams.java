package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

/**
 * Inventory search requests. buildUrl gives the search call of the back end, which answers, for
 * the vehicles matching the query's filters, their count and the values each search field still
 * offers (see the stand-in's inventory_search.xml).
 */
public final class InventoryParams {
    private InventoryParams() {
    }

    /** query is a run of "&name=value" filters, as InventorySearchData.buildQueryString gives. */
    public static String buildUrl(Context context, String query) {
        return context.getString(R.string.appcenter) + "/api/inventory_search.xml?api_key="
                + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + query;
    }

    /** The inventory id of the location whose id contains the given one. */
    public static String getInventoryId(Context context, String inventoryId) {
        return DealerData.findDealerByUrl(context, inventoryId).url;
    }

    /** Limits a query without locations to the app's locations, as the search form does. */
    public static String prepareSearchString(Context context, String query) {
        if (query.contains("inventory_id=")) {
            return query;
        }
        return "&inventory_id=" + AppUtils.joinList(DealerData.getDealerUrls(context)) + query;
    }
}

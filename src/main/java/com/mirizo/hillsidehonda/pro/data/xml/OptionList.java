package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Manufacturer groups filtered to those whose id is in the stored dealer's manIds.
 */
public final class OptionList {
    Context context;
    private List items;

    public OptionList(Context context) {
        this.context = context;
        this.items = OptionList.getItems(context);
    }

    /**
     * position indexes the filtered list.
     */
    public final String getItemLabel(int position) {
        return ((DealerGroup)this.items.get(position)).name;
    }

    public static List getItems(Context context) {
        return OptionList.filterItemsByDealer(context, AppsXmlReader.loadManufacturers(context));
    }

    public static List getItemsForDealer(Context context, Dealer dealer) {
        List list = AppsXmlReader.loadManufacturers(context);
        // Ids are split on commas and compared ignoring case but without trimming, so "A, B"
        // does not match "B". An id listed twice adds its group twice. The result keeps the
        // manufacturer order.
        String[] names = dealer.manIds.split(",");
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            for (int k = 0; k < names.length; k++) {
                if (((DealerGroup)list.get(i)).id.equalsIgnoreCase(names[k])) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Same filter as getItemsForDealer, applied to the stored dealer.
     */
    private static List filterItemsByDealer(Context context, List list) {
        String[] names = DealerData.getStoredDealer(context).manIds.split(",");
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            for (int k = 0; k < names.length; k++) {
                if (((DealerGroup)list.get(i)).id.equalsIgnoreCase(names[k])) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }
}

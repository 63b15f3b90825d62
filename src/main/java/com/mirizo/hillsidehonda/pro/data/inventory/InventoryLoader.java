package com.mirizo.hillsidehonda.pro.data.inventory;

import com.mirizo.hillsidehonda.pro.data.xml.InventoryParser;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * Loads inventory pages through InventoryParser and keeps the last list shown as the cache the
 * detail pager pages through.
 */
public final class InventoryLoader {
    private static ArrayList cache = new ArrayList();

    private InventoryLoader() {
    }

    /**
     * Appends page `page` of the feed at url to list (see InventoryParser) and caches the list. A
     * failed fetch or parse is printed and leaves the list as it was.
     */
    public static ArrayList loadVehicles(String url, int page, ArrayList list) {
        try {
            list = InventoryParser.parseInventory(url, page, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache = list;
        return list;
    }

    /** Makes the favorites list the cache, so the pager shows the favorites. */
    public static void saveFavorites(ArrayList favorites) {
        cache = favorites;
    }

    public static int getCacheSize() {
        return cache.size();
    }

    public static Inventory getInventory(int position) {
        return (Inventory) cache.get(position);
    }
}

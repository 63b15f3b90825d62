/*
 * Downloads an inventory XML feed and reads it with a pull parser into Inventory objects. They are
 * appended to the caller's list until it holds one page's worth for each page requested. Each
 * inventory_item start tag begins a new Inventory, and each recognised child tag copies its text
 * into the matching field. The inventory_item end tag adds the object to the list. The list passed
 * in is both filled and returned, so items already in it count toward the limit.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.util.Log;

import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class InventoryParser {
    /**
     * Page size: the list is capped at itemsPerPage times page, so page 3 allows 60 items in
     * total.
     */
    static int itemsPerPage = 20;

    /**
     * A page of 0 or below gives a cap of zero and nothing is added. Network and parse errors
     * reach the caller as IOException or XmlPullParserException.
     */
    public static ArrayList parseInventory(String url, int page, ArrayList list) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespace awareness on, getName returns the local name without a prefix, so
        // prefixed tags still match the names below.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // Only spaces are percent-encoded; for example, "a b" becomes "a%20b". The stream is read
        // with the platform default charset.
        InputStream content = (InputStream) new URL(url.replaceAll(" ", "%20")).getContent();
        parser.setInput(new InputStreamReader(content));
        int eventType = parser.getEventType();
        // Holds the item being filled. Field tags must come inside an inventory_item, since their
        // text is written into this object.
        Inventory inventory = null;
        // 0 = START_DOCUMENT, 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
        for (; eventType != 1; eventType = parser.next()) {
            // START_DOCUMENT is skipped, and only start and end tags are handled.
            if (eventType != 0) {
                switch (eventType) {
                    case 2: {
                        String name = parser.getName();
                        // A new item replaces the previous reference; the earlier one was already
                        // added at its end tag if the cap allowed.
                        if (name.equalsIgnoreCase("inventory_item")) {
                            inventory = new Inventory();
                        }
                        if (name.equalsIgnoreCase("inventory_id")) {
                            // Steps to the tag's content so getText can read it. For an empty
                            // element the next event is the end tag, whose text is null, so the
                            // field keeps its previous value. The loop's own next() then moves
                            // past the event consumed here.
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.inventoryId = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("vin")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.vin = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("stock")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.stock = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("new_used")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.newUsed = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("new_used_display")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.newUsedDisplay = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("certified")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.certified = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("mileage")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.mileage = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("year")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.year = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("make")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.make = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("model")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.model = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("body")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.body = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("doors")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.doors = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("engine")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.engine = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("transmission")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.transmission = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("exterior_color")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.exteriorColor = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("interior_color")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.interiorColor = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("trim")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.trim = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("retail_price")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.retailPrice = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("retail_price_display")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.retailPriceDisplay = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("sale_price")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.salePrice = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("sale_price_display")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.salePriceDisplay = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("description")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.description = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("options")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.options = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("photos_thumb")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.photosThumb = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("photos_normal")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.photosNormal = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("photos_large")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.photosLarge = parser.getText();
                            }
                        }
                        if (name.equalsIgnoreCase("videos")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.videos = parser.getText();
                            }
                        }
                        // url is the last field checked. Other tag names, including the
                        // containers, change nothing.
                        if (name.equalsIgnoreCase("url")) {
                            parser.next();
                            if (parser.getText() != null) {
                                inventory.url = parser.getText();
                            }
                        }
                        break;
                    }
                    case 3: {
                        String name = parser.getName();
                        // An item is kept only while the list is below the cap. Later items are
                        // still parsed and then dropped, so the feed is read to its end.
                        if (name.equalsIgnoreCase("inventory_item") && inventory != null && list.size() < InventoryParser.itemsPerPage * page) {
                            list.add(inventory);
                        }
                        if (name.equalsIgnoreCase("inventory_items")) {
                            // Prints to standard output when the container element closes.
                            System.out.println("Inventory DB populated");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Logs the final list size under the TEST tag.
        Log.d("TEST", "invList is " + list.size() + " items long.");
        return list;
    }
}

package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the stored location's drawer menu, files/MainMenuItems<id>.plist (saved by
 * SplashScreen.downloadMenuItems): a plist array of dicts with title, type ("header" for a section
 * title, else a HomeTileType label) and an optional children array of the same dicts.
 */
public final class ToolkitMenuData {

    /**
     * Key 99 holds the top-level items; key i holds the children of top-level item i (an empty
     * list when it has none). A file that can't be read gives an empty top level.
     */
    public static HashMap<Integer, ArrayList> load(Context context) {
        HashMap<Integer, ArrayList> menu = new HashMap<>();
        ArrayList top = new ArrayList();
        menu.put(99, top);
        try (FileInputStream in = context.openFileInput("MainMenuItems" + DealerData.getStoredDealer(context).id + ".plist")) {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new InputStreamReader(in));
            ArrayList current = null;
            ToolkitAction item = null;
            String key = null;
            int depth = 0;
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && xpp.getName().equals("dict")) {
                    item = new ToolkitAction();
                    if (++depth == 1) {
                        top.add(item);
                        current = new ArrayList();
                        menu.put(top.size() - 1, current);
                    } else {
                        current.add(item);
                    }
                } else if (event == XmlPullParser.END_TAG && xpp.getName().equals("dict")) {
                    depth--;
                    item = depth == 1 ? (ToolkitAction) top.get(top.size() - 1) : null;
                } else if (event == XmlPullParser.START_TAG && xpp.getName().equals("key")) {
                    key = xpp.nextText();
                } else if (event == XmlPullParser.START_TAG && xpp.getName().equals("string") && item != null) {
                    String value = xpp.nextText();
                    if ("title".equals(key)) {
                        item.setTitle(value);
                    } else if ("type".equals(key) && value.equals("header")) {
                        item.markAsHeader();
                    } else if ("type".equals(key)) {
                        item.setType(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }
}

package com.mirizo.hillsidehonda.pro.logic.tasks;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the choices of every search level for the filters chosen so far: execute(searchData,
 * url), url from InventoryParams.buildUrl. The result is the same InventorySearchData with its
 * choice lists and price range set; on a failed call the lists are left as they were.
 */
public class DataLoadTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        Thread.currentThread().setName("InventorySearchActivity - ParseSearchOptions (AsyncTask)");
        InventorySearchData searchData = (InventorySearchData) params[0];
        try {
            Map<String, ArrayList<String>> values = readValues((URL) params[1]);
            searchData.setLocationChoices(searchData.getLocationOptions());
            searchData.setTypeChoices(values.get("new_used"));
            searchData.prioritizeYears(values.get("year"));
            searchData.setMakeChoices(values.get("make"));
            searchData.setModelChoices(values.get("model"));
            searchData.setStyleChoices(values.get("body"));
            ArrayList range = new ArrayList();
            range.add(values.get("min_price").get(0));
            range.add(values.get("max_price").get(0));
            searchData.setPriceRange(range);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchData;
    }

    /**
     * The texts of the response's elements by element name, in document order; a <value> is
     * listed under the element around it: <make><value>Honda</value></make> gives make=[Honda].
     * Every name the callers read is present, possibly empty.
     */
    static Map<String, ArrayList<String>> readValues(URL url) throws Exception {
        Map<String, ArrayList<String>> values = new HashMap<String, ArrayList<String>>();
        for (String name : new String[] {"count", "new_used", "year", "make", "model", "body", "min_price", "max_price"}) {
            values.put(name, new ArrayList<String>());
        }
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new InputStreamReader(url.openStream(), "UTF-8"));
        String list = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && values.containsKey(parser.getName())) {
                list = parser.getName();
            } else if (event == XmlPullParser.TEXT && list != null && parser.getText().trim().length() > 0) {
                values.get(list).add(parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals(list)) {
                list = null;
            }
        }
        return values;
    }
}

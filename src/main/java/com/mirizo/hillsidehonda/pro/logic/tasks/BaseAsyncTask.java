package com.mirizo.hillsidehonda.pro.logic.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;

import java.net.URL;

/**
 * Counts the vehicles matching a search: execute(context, query) with query a run of
 * "&name=value" filters. The result is the Integer count, 0 when the search call fails.
 */
public class BaseAsyncTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        try {
            URL url = new URL(InventoryParams.buildUrl((Context) params[0], (String) params[1]).replaceAll(" ", "%20"));
            return Integer.valueOf(DataLoadTask.readValues(url).get("count").get(0));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}

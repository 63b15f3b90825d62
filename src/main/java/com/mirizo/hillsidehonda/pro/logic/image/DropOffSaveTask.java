/*
 * Background task that fetches the vehicle drop-off XML for one drop-off id from the app center
 * API, collects the text of each name element inside service_items, and records a drop-off entry
 * in the local service history. onPreExecute builds the request URL up to the drop_off_id
 * parameter, and doInBackground appends the id and parses. onPostExecute, on the main thread,
 * replaces any stored row for that customer with the same drop-off id and inserts the new one.
 * Every step reads AppUtils.appContext, so the task is started through AppUtils.runDropOffSaveTask
 * with the drop-off id and the customer id as strings.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.os.AsyncTask;
import android.util.Log;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class DropOffSaveTask extends AsyncTask {
  String requestUrl;
  List serviceNames;
  /**
   * True between a service_items start tag and its end tag; only name elements seen in that span
   * are collected.
   */
  boolean insideServiceItems;
  String dropOffId;
  String customerId;
  /**
   * Comma-separated service names, built after parsing and stored as the history entry's services.
   */
  String servicesText;

  protected final Object doInBackground(Object[] objects) {
    return parseServiceNames((String[]) objects);
  }

  protected final void onPreExecute() {
    // The drop-off id is only known in the background step and is appended there
    this.requestUrl =
        AppUtils.appContext.getString(R.string.appcenter) +
            "/api/vehicle_drop_offs.xml?api_key="
            + AppUtils.appContext.getString(R.string.api_key) +
            "&bundle_id="
            + AppUtils.appContext.getString(R.string.bundle_id) +
            "&drop_off_id=";

    this.insideServiceItems = false;
    this.servicesText = "";
    this.serviceNames = new ArrayList();
  }

  /**
   * Any failure during the fetch or the parse is logged and ends parsing early. The names
   * collected so far are still joined, and the method always returns true.
   */
  private Boolean parseServiceNames(String... strings) {
    Thread.currentThread().setName("Utils - saveDropOffToDbAsync (AsyncTask)");
    this.dropOffId = strings[0];
    this.customerId = strings[1];
    this.requestUrl += this.dropOffId;
    InputStream is = null;
    try {
      XmlPullParserFactory xmlFactoryObject = null;
      is = (InputStream) new URL(requestUrl).getContent();
      xmlFactoryObject = XmlPullParserFactory.newInstance();
      xmlFactoryObject.setNamespaceAware(true);
      XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
      xmlPullParser.setInput(new InputStreamReader(is));
      int event = xmlPullParser.getEventType();

      while (event != XmlPullParser.END_DOCUMENT) {
        String name = xmlPullParser.getName();


        switch (event) {
          case XmlPullParser.START_TAG:

            if (insideServiceItems) {
              if (name.equalsIgnoreCase("name")) {
                // Advances to the element's content so that getText returns the name text, which
                // assumes the text directly follows the start tag.
                xmlPullParser.next();
                serviceNames.add(xmlPullParser.getText());
              }
            }

            if (name.equalsIgnoreCase("service_items")) {
              insideServiceItems = true;
            }
            break;
          case XmlPullParser.END_TAG:
            if (name.equalsIgnoreCase("service_items")) {
              insideServiceItems = false;
            }
            break;
        }

        event = xmlPullParser.next();

      }
    } catch (ClientProtocolException e) {
      Log.d("VDO", "Protocol Exception");
    } catch (IOException e) {
      Log.d("VDO", "IO Exception");
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (Exception e) {
      Log.d("VDO", "General Exception");
    }

    // Joins the names with ", " but adds nothing after the last one, so [Oil, Tires] gives "Oil,
    // Tires".
    for (int i = 0; i < serviceNames.size(); i++) {

      if (i == serviceNames.size() - 1) {
        servicesText += (String) serviceNames.get(i);
      } else {
        servicesText += ((String) serviceNames.get(i)) + ", ";
      }
    }

    return true;
  }

  protected final void onPostExecute(Object o) {
    Calendar cal = Calendar.getInstance();
    ServiceHistory cServHis = new ServiceHistory();
    // dropOffId and customerId must parse as numbers; otherwise valueOf throws here on the main
    // thread.
    cServHis.setDropOffId(Integer.valueOf(this.dropOffId).intValue());
    cServHis.setCustomerId(Long.valueOf(customerId).longValue());
    cServHis.setDropOffFlag("true");
    cServHis.setDate(AppUtils.formatDateTime(cal));
    cServHis.setServices(this.servicesText);
    ServiceHistoryStore store = new ServiceHistoryStore(AppUtils.appContext);
    store.open();
    ArrayList serviceHistories = store.getServiceHistoriesByName(Long.valueOf(customerId).longValue());
    // Rows with the same drop-off id are deleted before the insert, so saving the same drop-off
    // again leaves a single row for it.
    if (serviceHistories.size() > 0) {
      for (ServiceHistory service : (ArrayList<ServiceHistory>)
          serviceHistories) {
        if (service.getDropOffId() == Integer.valueOf(this.dropOffId).intValue()) {
          store.deleteByDropOffId(cServHis);
        }
      }
    }
    store.insertServiceHistory(cServHis);
    store.close();
  }
}

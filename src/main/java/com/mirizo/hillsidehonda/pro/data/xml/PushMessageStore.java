package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.data.database.GeoMessageDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Reads the push messages from the private file "pushmsgs.xml" that PushXmlDownloadTask saves:
 * <push_messages><push_message> with the children id, location_id, subject, body, date (sent
 * date) and the optional department, phone_number, call_button_text, url, button_text,
 * image_url, image_width, image_height, attachment_url, new_used, year, make, model, vin, stock,
 * inventory_id, coupon_code, and for geofence messages latitude, longitude, radius,
 * trigger_date, duration_days. A missing or unreadable file gives the messages read so far.
 */
public final class PushMessageStore {

    /** The geofence messages (with a latitude): the ones GeofenceManager registers and looks up. */
    public static ArrayList<PushMessage> loadMessages(Context context) {
        ArrayList<PushMessage> geofenced = new ArrayList<PushMessage>();
        for (PushMessage m : readMessages(context)) {
            if (m.latitude.length() > 0) {
                geofenced.add(m);
            }
        }
        return geofenced;
    }

    static ArrayList<PushMessage> readMessages(Context context) {
        ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            FileInputStream is = context.openFileInput("pushmsgs.xml");
            parser.setInput(is, null);
            PushMessage m = null;
            String tag = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("push_message")) {
                        m = new PushMessage();
                        messages.add(m);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = "";
                } else if (event == XmlPullParser.TEXT && m != null) {
                    set(m, tag, parser.getText().trim());
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    private static void set(PushMessage m, String tag, String v) {
        switch (tag) {
            case "id": m.id = m.messageId = v; break;
            case "location_id": m.locationId = v; break;
            case "subject": m.subject = v; break;
            case "body": m.body = v; break;
            case "date": m.date = m.sentDate = v; break;
            case "department": m.department = m.category = v; break;
            case "phone_number": m.phoneNumber = m.buttonUrl = v; break;
            case "call_button_text": m.callButtonText = m.buttonText = v; break;
            case "url": m.url = m.detail = v; break;
            case "button_text": m.buttonText = v; break;
            case "image_url": m.imageUrl = v; break;
            case "image_width": m.imageWidth = v; break;
            case "image_height": m.imageHeight = v; break;
            case "attachment_url": m.attachment = v; break;
            case "new_used": m.newUsed = v; break;
            case "year": m.year = v; break;
            case "make": m.make = v; break;
            case "model": m.model = v; break;
            case "vin": m.vin = v; break;
            case "stock": m.stock = v; break;
            case "inventory_id": m.inventoryId = v; break;
            case "coupon_code": m.couponCode = v; break;
            case "latitude": m.latitude = v; break;
            case "longitude": m.longitude = v; break;
            case "radius": m.radius = v; break;
            case "trigger_date": m.triggerDate = v; break;
            case "duration_days": m.durationDays = v; break;
        }
    }

    /** The messages of one location. */
    public static ArrayList<PushMessage> loadMessages(Context context, String dealerId) {
        ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
        for (PushMessage m : readMessages(context)) {
            if (m.matchesDealer(dealerId)) {
                messages.add(m);
            }
        }
        return messages;
    }

    /**
     * The messages to show for a location: geofence messages (with a latitude) only once they were
     * triggered (a row in geoMessagesDB), the others always.
     */
    public static ArrayList<PushMessage> filterMessages(Context context, ArrayList<PushMessage> messages, String dealerId) {
        ArrayList<PushMessage> shown = new ArrayList<PushMessage>();
        for (PushMessage m : new GeoMessageDatabase(context).attachTriggerDates(messages)) {
            if (m.matchesDealer(dealerId) && (m.latitude.length() == 0 || m.dateTriggered.length() > 0)) {
                shown.add(m);
            }
        }
        return shown;
    }

    public static ArrayList<PushMessage> syncMessages(Context context, ArrayList<PushMessage> messages, String dealerId) {
        return filterMessages(context, messages, dealerId);
    }
}

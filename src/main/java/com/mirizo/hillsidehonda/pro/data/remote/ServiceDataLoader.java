/*
 * Handles one vehicle drop-off on the app center. loadAppointment streams the drop-off XML through
 * a pull parser into a ServiceAppointment with its service items and chat items. sendMessage posts
 * one chat line as a form, and refreshVehicle clears the vehicle's drop-off both in memory and in
 * VehicleDatabase. The two network methods print their errors instead of throwing and return
 * either a partly filled appointment or false.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItem;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceOption;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceAppointment;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads a vehicle's drop-off from /api/vehicle_drop_offs.xml: the elements status, request_type,
 * date, time, date_time, service_title, remaining_item_count, active, drop_off_pending and
 * reviewed ("true"/"false") of its <vehicle_drop_off>; for the drop-off screen also loaner and notes,
 * <service_items><service_item><name/><status/></service_item>.. and <chat_items><chat_item> with
 * id, type (a ChatItemType), message, time, status, amount, url, attachment_name, thumbnail_path.
 */
public final class ServiceDataLoader {

    private ServiceDataLoader() {
    }

    /** The drop-off's appointment; a blank one when it can't be loaded. Blocks: call off the main thread. */
    public static ServiceAppointment loadAppointment(Context context, String dropOffId, Vehicle vehicle, boolean isHistory) {
        // The appointment is created before the try, so a failure returns an appointment holding
        // whatever was parsed before the error, or a blank one.
        ServiceAppointment appointment = new ServiceAppointment();
        try {
            // Only dropOffId is URL-encoded; the api_key and bundle_id resources are appended as
            // they are.
            String url = context.getString(R.string.appcenter) + "/api/vehicle_drop_offs.xml?api_key=" + context.getString(R.string.api_key)
                    + "&bundle_id=" + context.getString(R.string.bundle_id) + "&drop_off_id=" + URLEncoder.encode(dropOffId, "UTF-8");
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            InputStream in = new URL(url).openStream();
            parser.setInput(in, "UTF-8");
            // tag is the element whose text is being read, and item and chat are the service_item
            // or chat_item that is currently open; their nulls decide which object a text event
            // fills.
            String tag = "";
            ServiceOption item = null;
            ChatItem chat = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // Each new object is added to its list at its start tag, so an item cut short
                    // by a parse error still appears, partly filled.
                    if (tag.equals("service_item")) appointment.serviceOptions.add(item = new ServiceOption());
                    else if (tag.equals("chat_item")) appointment.messages.add(chat = new ChatItem());
                } else if (event == XmlPullParser.END_TAG) {
                    // tag is cleared at every end tag, so whitespace between elements is not
                    // stored under the last element's name.
                    tag = "";
                    if (parser.getName().equals("service_item")) item = null;
                    else if (parser.getName().equals("chat_item")) chat = null;
                } else if (event == XmlPullParser.TEXT) {
                    // Text is trimmed, so indentation does not leak into the stored values.
                    String text = parser.getText().trim();
                    // Inside a service_item only name and status are used, and continue keeps its
                    // status from also reaching the appointment's status.
                    if (item != null) {
                        if (tag.equals("name")) item.setLabel(text);
                        else if (tag.equals("status")) item.setStatus(text);
                        continue;
                    }
                    if (chat != null) {
                        // A chat type that is not an integer throws NumberFormatException, which
                        // ends the whole parse and keeps what was read so far.
                        if (tag.equals("id")) chat.id = text;
                        else if (tag.equals("type")) chat.type = Integer.parseInt(text);
                        else if (tag.equals("message")) chat.message = text;
                        else if (tag.equals("time")) chat.time = text;
                        else if (tag.equals("status")) chat.status = text;
                        else if (tag.equals("amount")) chat.amount = text;
                        else if (tag.equals("url")) chat.url = text;
                        else if (tag.equals("attachment_name")) chat.attachmentName = text;
                        else if (tag.equals("thumbnail_path")) chat.thumbnailPath = text;
                        // continue stops a chat's id, time or status from also filling appointment
                        // fields with the same tag names.
                        continue;
                    }
                    // The drop-off screen shows appointmentId as the date and vehicleVin as the time.
                    if (tag.equals("date")) appointment.setAppointmentId(text);
                    else if (tag.equals("time")) appointment.setVehicleVin(text);
                    else if (tag.equals("date_time")) appointment.setServiceType(text);
                    else if (tag.equals("loaner")) appointment.setAdvisorName(text);
                    else if (tag.equals("notes")) appointment.setDropoffTime(text);
                    // This chain is not joined to the one above by else, so date, time and
                    // date_time each set two fields; for example, the text of <date> goes to both
                    // setAppointmentId and setDate.
                    if (tag.equals("status")) appointment.setStatusFromString(text);
                    else if (tag.equals("request_type")) appointment.setRequestType(text);
                    else if (tag.equals("date")) appointment.setDate(text);
                    else if (tag.equals("time")) appointment.setTime(text);
                    else if (tag.equals("date_time")) appointment.setDateTime(text);
                    else if (tag.equals("service_title")) appointment.setServiceTitle(text);
                    else if (tag.equals("remaining_item_count")) appointment.setRemainingItemCount(text);
                    else if (tag.equals("active")) appointment.setActive(text.equals("true"));
                    else if (tag.equals("drop_off_pending")) appointment.setDropOffPending(text.equals("true"));
                    else if (tag.equals("reviewed") && text.equals("true")) appointment.markReviewed();
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appointment;
    }

    /** Posts messages[0] to the drop-off's chat; whether the back end took it. Blocks: call off the main thread. */
    public static boolean sendMessage(Context context, String[] messages, String dropOffId) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("api_key", context.getString(R.string.api_key)));
        params.add(new BasicNameValuePair("bundle_id", context.getString(R.string.bundle_id)));
        params.add(new BasicNameValuePair("drop_off_id", dropOffId));
        // messages must have at least one element; this line is outside the try, so an empty array
        // throws to the caller.
        params.add(new BasicNameValuePair("message", messages[0]));
        try {
            HttpPost post = new HttpPost(context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/send_message");
            post.setEntity(new UrlEncodedFormEntity(params));
            // Only status 200 counts as sent; any other status, 201 included, gives false, and the
            // response body is ignored.
            return new DefaultHttpClient().execute(post).getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** After a cancel: the vehicle has no drop-off any more, in memory and in the store. */
    public static void refreshVehicle(Context context, Vehicle vehicle) {
        VehicleDatabase database = new VehicleDatabase(context);
        database.open();
        // Each change is made on the in-memory vehicle and then written to the store, so both
        // agree afterwards; the drop-off id becomes "0" and the status becomes empty.
        vehicle.setModifiedTime(0);
        database.updateDropOffId(vehicle, "0");
        vehicle.setTrimCode("");
        database.updateStatus(vehicle, "");
    }
}

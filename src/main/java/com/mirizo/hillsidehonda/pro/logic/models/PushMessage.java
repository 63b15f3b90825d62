package com.mirizo.hillsidehonda.pro.logic.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.PushMessageDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One push message ("postboard" entry) as PushMessageStore reads it from pushmsgs.xml. Every field
 * starts as "". The pairs category/department, buttonUrl/phoneNumber, buttonText/callButtonText,
 * detail/url and sentDate/date hold the same value, read under both names by the list and the
 * detail screen. Geofence messages also carry latitude, longitude, radius and durationDays.
 */
public final class PushMessage implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PushMessageCreator();

    public String id = "", messageId = "", locationId = "", subject = "", body = "", date = "", sentDate = "";
    public String imageUrl = "", imageHeight = "", imageWidth = "", attachment = "", url = "", detail = "";
    public String buttonUrl = "", buttonText = "", phoneNumber = "", callButtonText = "", category = "", department = "";
    public String phone = "", email = "", website = "", address = "", mapUrl = "", shareLink = "";
    public String newUsed = "", year = "", make = "", model = "", vin = "", stock = "", inventoryId = "", couponCode = "";
    public String latitude = "", longitude = "", radius = "", triggerDate = "", durationDays = "", dateTriggered = "";

    public PushMessage() {
    }

    public PushMessage(Parcel in) {
        String[] v = in.createStringArray();
        id = v[0]; messageId = v[1]; locationId = v[2]; subject = v[3]; body = v[4]; date = v[5]; sentDate = v[6];
        imageUrl = v[7]; imageHeight = v[8]; imageWidth = v[9]; attachment = v[10]; url = v[11]; detail = v[12];
        buttonUrl = v[13]; buttonText = v[14]; phoneNumber = v[15]; callButtonText = v[16]; category = v[17]; department = v[18];
        phone = v[19]; email = v[20]; website = v[21]; address = v[22]; mapUrl = v[23]; shareLink = v[24];
        newUsed = v[25]; year = v[26]; make = v[27]; model = v[28]; vin = v[29]; stock = v[30]; inventoryId = v[31]; couponCode = v[32];
        latitude = v[33]; longitude = v[34]; radius = v[35]; triggerDate = v[36]; durationDays = v[37]; dateTriggered = v[38];
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[]{id, messageId, locationId, subject, body, date, sentDate,
                imageUrl, imageHeight, imageWidth, attachment, url, detail,
                buttonUrl, buttonText, phoneNumber, callButtonText, category, department,
                phone, email, website, address, mapUrl, shareLink,
                newUsed, year, make, model, vin, stock, inventoryId, couponCode,
                latitude, longitude, radius, triggerDate, durationDays, dateTriggered});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Whether the detail screen has recorded this message as read in pushMessagesDB. */
    public boolean isRead(Context context) {
        return new PushMessageDatabase(context).containsMessage(this);
    }

    /** The sent date in R.string.push_message_date_format; an unreadable date sorts as the oldest. */
    public Date getDate(Context context) {
        try {
            return new SimpleDateFormat(context.getString(R.string.push_message_date_format)).parse(date);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    public boolean matchesDealer(String dealerId) {
        return locationId.equals(dealerId);
    }
}

package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of a drop-off's chat (ChatItemType gives the kind). A payment request also has its id,
 * amount, status ("pending", "user_declined", "payment_declined", "payment_approved") and the url
 * of its receipt; an incoming message may have an attachment and its thumbnail (paths under the
 * app center).
 */
public final class ChatItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ChatItemCreator();

    public String id;
    public int type;
    public String message;
    public String time;
    public String status;
    public String amount;
    public String url;
    public String attachmentName;
    public String thumbnailPath;

    public ChatItem() {
    }

    /** A message written now, e.g. one the user has just sent. */
    public ChatItem(String message, int type) {
        this.message = message;
        this.type = type;
        this.time = new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
    }

    ChatItem(Parcel in) {
        id = in.readString();
        type = in.readInt();
        message = in.readString();
        time = in.readString();
        status = in.readString();
        amount = in.readString();
        url = in.readString();
        attachmentName = in.readString();
        thumbnailPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(type);
        out.writeString(message);
        out.writeString(time);
        out.writeString(status);
        out.writeString(amount);
        out.writeString(url);
        out.writeString(attachmentName);
        out.writeString(thumbnailPath);
    }
}

/*
 * Parcelable creator that rebuilds ChatItem objects from a Parcel and allocates ChatItem arrays of
 * the requested size.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatItemCreator implements Parcelable.Creator {
    ChatItemCreator() {}

    @Override
    public Object[] newArray(int size) {
        return new ChatItem[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new ChatItem(source);
    }
}

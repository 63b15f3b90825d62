/*
 * Parcelable.Creator for PushMessage: createFromParcel leaves all reading to the
 * PushMessage(Parcel) constructor, and newArray returns a PushMessage array of the asked size,
 * filled with nulls.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Creates PushMessage objects for parceling
 */
final class PushMessageCreator implements Parcelable.Creator {
    PushMessageCreator() {
    }

    @Override
    public final Object[] newArray(int size) {
        return new PushMessage[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PushMessage(source);
    }
}

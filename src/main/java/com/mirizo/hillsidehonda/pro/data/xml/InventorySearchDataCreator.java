/*
 * Rebuilds InventorySearchData objects from a Parcel through its two-argument constructor, and
 * creates InventorySearchData arrays for the Parcelable framework.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.os.Parcel;
import android.os.Parcelable;

final class InventorySearchDataCreator
implements Parcelable.Creator {
    InventorySearchDataCreator() {
    }

    @Override
    public final Object[] newArray(int size) {
        return new InventorySearchData[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InventorySearchData(parcel, (byte)0);
    }
}

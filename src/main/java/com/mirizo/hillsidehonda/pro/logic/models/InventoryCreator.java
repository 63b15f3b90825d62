/*
 * Parcelable creator that rebuilds Inventory objects from a Parcel and allocates Inventory arrays
 * of the requested size.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class InventoryCreator implements Parcelable.Creator {
    InventoryCreator() {}

    @Override
    public Object[] newArray(int size) {
        return new Inventory[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new Inventory(source);
    }
}

/*
 * Parcelable creator that rebuilds Vehicle objects through Vehicle's Parcel constructor and
 * allocates Vehicle arrays, serving as Vehicle.CREATOR.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator {
	
	@Override
	public final Object[] newArray(int size) {
        return new Vehicle[size];
    }

    
	@Override
	public final Object createFromParcel(Parcel p) {
        return new Vehicle(p);
    }
}

/*
 * Parcelable creator that rebuilds ServiceHistory objects through their Parcel constructor and
 * allocates ServiceHistory arrays of the requested size.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceHistoryCreator implements Parcelable.Creator {
	
	@Override
	public final Object[] newArray(int size) {
        return new ServiceHistory[size];
    }

    
	@Override
	public final Object createFromParcel(Parcel p) {
        return new ServiceHistory(p);
    }
}

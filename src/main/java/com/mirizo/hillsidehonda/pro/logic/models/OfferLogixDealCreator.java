/*
 * Parcelable.Creator that rebuilds OfferLogixDeal objects: createFromParcel hands the whole Parcel
 * to an OfferLogixDeal constructor, and newArray makes a typed array of the requested size.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Creates OfferLogixDeals for parceling
 */
final class OfferLogixDealCreator implements Parcelable.Creator {
    OfferLogixDealCreator() {
    }

    @Override
    public final Object[] newArray(int size) {
        return new OfferLogixDeal[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new OfferLogixDeal(source, (byte) 0);
    }
}

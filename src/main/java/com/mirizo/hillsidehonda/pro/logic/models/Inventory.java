package com.mirizo.hillsidehonda.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle of the inventory feed, filled by InventoryParser (one field per element) or read
 * back from the favorites table. Fields start as "" so a missing element reads as empty.
 * inventoryId is the feed id of the location holding the vehicle (Dealer.url); the photo lists
 * and videos are comma-separated URLs.
 */
public final class Inventory implements Parcelable {
    public static final Parcelable.Creator CREATOR = new InventoryCreator();

    public String inventoryId = "", vin = "", stock = "", newUsed = "", newUsedDisplay = "", certified = "",
            mileage = "", year = "", make = "", model = "", body = "", doors = "", engine = "", transmission = "",
            exteriorColor = "", interiorColor = "", trim = "", retailPrice = "", retailPriceDisplay = "",
            salePrice = "", salePriceDisplay = "", description = "", options = "", photosThumb = "",
            photosNormal = "", photosLarge = "", videos = "", url = "";

    public Inventory() {
    }

    /** Reads in the order writeToParcel writes. */
    Inventory(Parcel in) {
        String[] values = in.createStringArray();
        inventoryId = values[0]; vin = values[1]; stock = values[2]; newUsed = values[3]; newUsedDisplay = values[4];
        certified = values[5]; mileage = values[6]; year = values[7]; make = values[8]; model = values[9];
        body = values[10]; doors = values[11]; engine = values[12]; transmission = values[13];
        exteriorColor = values[14]; interiorColor = values[15]; trim = values[16]; retailPrice = values[17];
        retailPriceDisplay = values[18]; salePrice = values[19]; salePriceDisplay = values[20];
        description = values[21]; options = values[22]; photosThumb = values[23]; photosNormal = values[24];
        photosLarge = values[25]; videos = values[26]; url = values[27];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] {inventoryId, vin, stock, newUsed, newUsedDisplay, certified, mileage, year,
                make, model, body, doors, engine, transmission, exteriorColor, interiorColor, trim, retailPrice,
                retailPriceDisplay, salePrice, salePriceDisplay, description, options, photosThumb, photosNormal,
                photosLarge, videos, url});
    }
}

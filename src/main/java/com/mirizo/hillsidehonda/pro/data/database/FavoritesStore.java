/*
 * Saves and reads favorite vehicle listings as rows of the favorites table, with one Inventory per
 * row and every field stored as text. insertInventory and deleteFavorite use the database field,
 * which only open sets, so open must be called before them. getFavorites and findFavoritesByVin
 * set that field to a readable database themselves. close closes the helper, which closes the
 * connection the field refers to.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

import java.util.ArrayList;

public final class FavoritesStore {

    /**
     * Shared by every method; it is null until open or one of the read methods assigns it.
     */
    private SQLiteDatabase database;

    private FavoritesDbHelper helper;

    public FavoritesStore(Context context) {
        helper = new FavoritesDbHelper(context);
    }

    public final void open() {
        database = helper.getWritableDatabase();
    }

    public final void close() {
        helper.close();
    }

    /**
     * Copies each Inventory field into the column of the same meaning. Nothing makes vin unique,
     * so inserting the same vehicle twice gives two rows, and both are later found and deleted
     * together.
     */
    public final void insertInventory(final Inventory inventory, String tableName) {
        ContentValues values = new ContentValues();

        values.put("body", inventory.body);
        values.put("certified", inventory.certified);
        values.put("description", inventory.description);
        values.put("doors", inventory.doors);
        values.put("engine", inventory.engine);
        values.put("exterior_color", inventory.exteriorColor);
        values.put("interior_color", inventory.interiorColor);
        values.put("inv_id", inventory.inventoryId);
        values.put("make", inventory.make);
        values.put("mileage", inventory.mileage);
        values.put("model", inventory.model);
        values.put("new_used", inventory.newUsed);
        values.put("options", inventory.options);
        values.put("photos_large", inventory.photosLarge);
        values.put("photos_normal", inventory.photosNormal);
        values.put("photos_thumb", inventory.photosThumb);
        values.put("retail_price", inventory.retailPrice);
        values.put("sale_price", inventory.salePrice);
        values.put("sale_price_display", inventory.salePriceDisplay);
        values.put("stock", inventory.stock);
        values.put("transmission", inventory.transmission);
        values.put("trim", inventory.trim);
        values.put("url", inventory.url);
        values.put("vin", inventory.vin);
        values.put("videos", inventory.videos);
        values.put("year", inventory.year);
        // A NullPointerException thrown here is caught and printed to standard output, so the
        // caller gets no error and no row is added. SQLite errors make insert return -1, which is
        // also ignored.
        try {
            database.insert(tableName, null, values);
        } catch (NullPointerException e) {
            System.out.println("Some of the inventory fields are null");
        }
    }


    /**
     * Returns every favorite in the order SQLite returns them, since there is no ORDER BY. On an
     * empty table the cursor is already after the last row, so the loop is skipped and the list is
     * empty.
     */
    public final ArrayList<Inventory> getFavorites() {
        database = helper.getReadableDatabase();
        Cursor cursor = database.query("favorites", null, null, null, null, null, null);
        ArrayList<Inventory> inventoryList = new ArrayList<Inventory>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Inventory inventory = new Inventory();

            // getColumnIndex returns -1 for an unknown name, while the OrThrow variant used for
            // the other fields throws IllegalArgumentException.
            inventory.body = cursor.getString(cursor.getColumnIndex("body"));
            inventory.certified = cursor.getString(cursor.getColumnIndex("certified"));
            inventory.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            inventory.doors = cursor.getString(cursor.getColumnIndexOrThrow("doors"));
            inventory.engine = cursor.getString(cursor.getColumnIndexOrThrow("engine"));
            inventory.exteriorColor = cursor.getString(cursor.getColumnIndexOrThrow("exterior_color"));
            inventory.interiorColor = cursor.getString(cursor.getColumnIndexOrThrow("interior_color"));
            inventory.inventoryId = cursor.getString(cursor.getColumnIndexOrThrow("inv_id"));
            inventory.make = cursor.getString(cursor.getColumnIndexOrThrow("make"));
            inventory.mileage = cursor.getString(cursor.getColumnIndexOrThrow("mileage"));
            inventory.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
            inventory.newUsed = cursor.getString(cursor.getColumnIndexOrThrow("new_used"));
            inventory.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
            inventory.photosLarge = cursor.getString(cursor.getColumnIndexOrThrow("photos_large"));
            inventory.photosNormal = cursor.getString(cursor.getColumnIndexOrThrow("photos_normal"));
            inventory.photosThumb = cursor.getString(cursor.getColumnIndexOrThrow("photos_thumb"));
            inventory.retailPrice = cursor.getString(cursor.getColumnIndexOrThrow("retail_price"));
            inventory.salePrice = cursor.getString(cursor.getColumnIndexOrThrow("sale_price"));
            inventory.salePriceDisplay = cursor.getString(cursor.getColumnIndexOrThrow("sale_price_display"));
            inventory.stock = cursor.getString(cursor.getColumnIndexOrThrow("stock"));
            inventory.transmission = cursor.getString(cursor.getColumnIndexOrThrow("transmission"));
            inventory.trim = cursor.getString(cursor.getColumnIndexOrThrow("trim"));
            inventory.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            inventory.videos = cursor.getString(cursor.getColumnIndexOrThrow("videos"));
            inventory.vin = cursor.getString(cursor.getColumnIndexOrThrow("vin"));
            inventory.year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
            inventoryList.add(inventory);
            cursor.moveToNext();
        }
        cursor.close();
        return inventoryList;
    }

    /**
     * Returns the rows whose vin equals the argument exactly. An empty list means the vehicle is
     * not saved, and more than one entry means it was inserted more than once.
     */
    public final ArrayList<Inventory> findFavoritesByVin(final String vin) {
        database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from favorites where vin = ?", new String[]{vin});
        ArrayList<Inventory> inventoryList = new ArrayList<Inventory>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Inventory inventory = new Inventory();

            inventory.body = cursor.getString(cursor.getColumnIndex("body"));
            inventory.certified = cursor.getString(cursor.getColumnIndex("certified"));
            inventory.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            inventory.doors = cursor.getString(cursor.getColumnIndexOrThrow("doors"));
            inventory.engine = cursor.getString(cursor.getColumnIndexOrThrow("engine"));
            inventory.exteriorColor = cursor.getString(cursor.getColumnIndexOrThrow("exterior_color"));
            inventory.interiorColor = cursor.getString(cursor.getColumnIndexOrThrow("interior_color"));
            inventory.inventoryId = cursor.getString(cursor.getColumnIndexOrThrow("inv_id"));
            inventory.make = cursor.getString(cursor.getColumnIndexOrThrow("make"));
            inventory.mileage = cursor.getString(cursor.getColumnIndexOrThrow("mileage"));
            inventory.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
            inventory.newUsed = cursor.getString(cursor.getColumnIndexOrThrow("new_used"));
            inventory.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
            inventory.photosLarge = cursor.getString(cursor.getColumnIndexOrThrow("photos_large"));
            inventory.photosNormal = cursor.getString(cursor.getColumnIndexOrThrow("photos_normal"));
            inventory.photosThumb = cursor.getString(cursor.getColumnIndexOrThrow("photos_thumb"));
            inventory.retailPrice = cursor.getString(cursor.getColumnIndexOrThrow("retail_price"));
            inventory.salePrice = cursor.getString(cursor.getColumnIndexOrThrow("sale_price"));
            inventory.salePriceDisplay = cursor.getString(cursor.getColumnIndexOrThrow("sale_price_display"));
            inventory.stock = cursor.getString(cursor.getColumnIndexOrThrow("stock"));
            inventory.transmission = cursor.getString(cursor.getColumnIndexOrThrow("transmission"));
            inventory.trim = cursor.getString(cursor.getColumnIndexOrThrow("trim"));
            inventory.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            inventory.videos = cursor.getString(cursor.getColumnIndexOrThrow("videos"));
            inventory.vin = cursor.getString(cursor.getColumnIndexOrThrow("vin"));
            inventory.year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
            inventoryList.add(inventory);
            cursor.moveToNext();
        }
        cursor.close();
        return inventoryList;
    }

    /**
     * Removes every row with this vin, duplicates included. open must have been called first so
     * that database is set.
     */
    final public void deleteFavorite(final Inventory inventory) {
        String vin = inventory.vin;
        System.out.println("Comment deleted with vin: " + vin);
        database.delete("favorites", "vin =  ?", new String[]{vin});
    }
}

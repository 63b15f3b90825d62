/*
 * Opens favorites.db and defines its single table, favorites, with an autoincrement _id and one
 * TEXT column per vehicle listing field; FavoritesStore reads and writes it. When the stored
 * version is older than version, the table is dropped and recreated, so all saved favorites are
 * lost.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FavoritesDbHelper extends SQLiteOpenHelper {

    /**
     * Public and mutable; the value read at construction time is the version requested from
     * SQLite.
     */
    public static int version = 2;

    public FavoritesDbHelper(final Context context) {
        super(context, "favorites.db", null, version);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Dropping before calling onCreate is needed because the CREATE TABLE there has no IF NOT
        // EXISTS and would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        onCreate(db);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites( _id INTEGER PRIMARY KEY AUTOINCREMENT, inv_id TEXT, vin TEXT, stock TEXT, new_used TEXT, certified TEXT, mileage TEXT, year TEXT, make TEXT, model TEXT, body TEXT, doors TEXT, engine TEXT, transmission TEXT, exterior_color TEXT, interior_color TEXT, trim TEXT, retail_price TEXT, sale_price TEXT, sale_price_display TEXT, description TEXT, options TEXT, photos_thumb TEXT, photos_normal TEXT, photos_large TEXT, videos TEXT, url TEXT);");
    }
}

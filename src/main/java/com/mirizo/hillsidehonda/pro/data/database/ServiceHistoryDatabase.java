/*
 * Opens servicehistory.db at schema version 1 and creates its single table the first time the file
 * is opened.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the servicehistory table that ServiceHistoryStore reads and writes.
 */
public final class ServiceHistoryDatabase extends SQLiteOpenHelper {

    public ServiceHistoryDatabase(final Context context) {
        super(context, "servicehistory.db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE servicehistory( customerservicehistoryid INTEGER PRIMARY KEY AUTOINCREMENT, servicehistoryname INTEGER, comments TEXT, completed TEXT, service TEXT, servicedate TEXT, dropoffid INTEGER);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Raising the version passed to the constructor drops the table with all its rows and
        // recreates it empty; nothing is carried over.
        db.execSQL("DROP TABLE IF EXISTS servicehistory");
        onCreate(db);
    }
}

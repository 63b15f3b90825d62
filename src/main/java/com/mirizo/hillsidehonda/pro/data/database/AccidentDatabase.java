package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.pro.logic.models.BaseDeal;
import com.mirizo.hillsidehonda.pro.logic.models.Notice;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDate;
import com.mirizo.hillsidehonda.pro.logic.models.TimedItem;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Single SQLite file "accidentGuideDB" at version 1 holding the witnesses and accidents tables.
 * onUpgrade is empty, so a version bump leaves both tables as they are.
 */
public final class AccidentDatabase extends SQLiteOpenHelper {

    public AccidentDatabase(Context context) {
        
        super(context, "accidentGuideDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS witnesses(id INTEGER PRIMARY KEY,name TEXT,address TEXT,phone TEXT,email TEXT,accidentId INTEGER, year TEXT,make TEXT,model TEXT,licenseNumber TEXT,licensePlate TEXT,insuranceName TEXT,policyNumber TEXT,insurancePhone TEXT,otherDriver INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS accidents(id INTEGER PRIMARY KEY,date DATE,policeDeptName TEXT,officerName TEXT,badgeNumber TEXT,reportNumber TEXT,ambulanceName TEXT,ambulancePhone TEXT,fireDeptName TEXT,fireDeptPhone TEXT,notes TEXT)");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int
            i1) {
    }

    /**
     * Creates an accident row holding only today's date and returns its row id, or -1 if SQLite
     * rejects the insert. The update methods fill in the other columns later.
     */
    public final long addAccident() {
        
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ServiceDate serviceDate = new ServiceDate();
        serviceDate.setDateToToday();
        // java.sql.Date.toString gives the yyyy-mm-dd form, so only the day is stored, with no
        // time of day.
        Date date = new java.sql.Date(serviceDate.getDate().getTime());
        ContentValues values = new ContentValues();
        values.put("date", date.toString());
        id = db.insert("accidents", null, values);
        db.close();
        return id;
    }

    /**
     * Reads every accident by column position: 0 is id and 1 is date, so the column order in the
     * CREATE TABLE must not change. An empty table gives an empty list.
     */
    public final List<ServiceDate> getAccidents() {
        List<ServiceDate> firstReports = new ArrayList<ServiceDate>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM accidents", null);
        if (cursor.moveToFirst()) {
            do {
                ServiceDate firstReport = new ServiceDate();
                firstReport.setDateId(Long.parseLong(cursor.getString(0)));
                firstReport.setDate(cursor.getString(1));
                firstReports.add(firstReport);
            }
            while (cursor.moveToNext());
        }
        return firstReports;
    }

    public final void updatePoliceReport(BaseDeal deal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column mapping: title is the department, subtitle the officer, phone the badge and email
        // the report number. Readers of these columns depend on it.
        values.put("policeDeptName", deal.getTitle());
        values.put("officerName", deal.getSubtitle());
        values.put("badgeNumber", deal.getPhone());
        values.put("reportNumber", deal.getEmail());
        // The row is matched by comparing id with the deal's timestamp. When no row has that id,
        // nothing is updated and no error is raised.
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(deal.getTimestamp())});
    }

    public final void updateAmbulanceInfo(TimedItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ambulanceName", item.getName());
        values.put("ambulancePhone", item.getUrl());
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(item.getTimestamp())});
    }

    public final void updateFireDepartment(Notice notice)

        {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fireDeptName", notice.getHeadline());
        values.put("fireDeptPhone", notice.getBody());
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(notice.getTimestamp())});

    }
}

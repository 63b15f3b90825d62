/*
 * Keeps accident reports in a SQLite database with two tables: accidents, with one row per
 * accident, and witnesses, whose rows point back to an accident through accidentId and carry an
 * otherDriver flag of 1 or 0. addAccident creates a row holding only today's date and returns its
 * id. The update methods then fill in groups of columns of that row; the three that take a model
 * read the row id from its timestamp. Witnesses and other drivers share one table and one mapping
 * in witnessValues, and getWitnesses rebuilds them by column position, so the CREATE TABLE order
 * and those positions must change together.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.pro.logic.models.BaseDeal;
import com.mirizo.hillsidehonda.pro.logic.models.Notice;
import com.mirizo.hillsidehonda.pro.logic.models.OfferDetails;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDate;
import com.mirizo.hillsidehonda.pro.logic.models.TimedItem;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public final class AccidentDatabase extends SQLiteOpenHelper {

    public AccidentDatabase(Context context) {
        
        // Database file accidentGuideDB at schema version 1; onCreate runs only when that file
        // does not yet exist.
        super(context, "accidentGuideDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column positions are 0 id, 1 name, 2 address, 3 phone, 4 email, 5 accidentId, 6 to 13
        // vehicle and insurance fields, and 14 otherDriver; getWitnesses reads positions 0 to 13
        // by number.
        db.execSQL("CREATE TABLE IF NOT EXISTS witnesses(id INTEGER PRIMARY KEY,name TEXT,address TEXT,phone TEXT,email TEXT,accidentId INTEGER, year TEXT,make TEXT,model TEXT,licenseNumber TEXT,licensePlate TEXT,insuranceName TEXT,policyNumber TEXT,insurancePhone TEXT,otherDriver INTEGER)");
        // id INTEGER PRIMARY KEY aliases the rowid, so the value insert returns in addAccident is
        // this id.
        db.execSQL("CREATE TABLE IF NOT EXISTS accidents(id INTEGER PRIMARY KEY,date DATE,policeDeptName TEXT,officerName TEXT,badgeNumber TEXT,reportNumber TEXT,ambulanceName TEXT,ambulancePhone TEXT,fireDeptName TEXT,fireDeptPhone TEXT,notes TEXT)");

    }

    /**
     * Empty, so raising the version passed to the constructor leaves the existing tables exactly
     * as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int
            i1) {
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert; every other column stays NULL
     * until an update method fills it.
     */
    public final long addAccident() {
        
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ServiceDate serviceDate = new ServiceDate();
        serviceDate.setDateToToday();
        // java.sql.Date.toString gives yyyy-mm-dd with no time of day, so that is the text stored
        // in the date column.
        Date date = new java.sql.Date(serviceDate.getDate().getTime());
        ContentValues values = new ContentValues();
        values.put("date", date.toString());
        id = db.insert("accidents", null, values);
        db.close();
        return id;
    }

    /**
     * Lists every accident as a ServiceDate holding the id and date text, in the order SQLite
     * returns them, since there is no ORDER BY. An empty table gives an empty list.
     */
    public final List<ServiceDate> getAccidents() {
        List<ServiceDate> firstReports = new ArrayList<ServiceDate>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM accidents", null);
        if (cursor.moveToFirst()) {
            do {
                ServiceDate firstReport = new ServiceDate();
                // The id is read as text and parsed, so it must be a plain integer.
                firstReport.setDateId(Long.parseLong(cursor.getString(0)));
                firstReport.setDate(cursor.getString(1));
                firstReports.add(firstReport);
            }
            while (cursor.moveToNext());
        }
        return firstReports;
    }

    /**
     * Maps title to policeDeptName, subtitle to officerName, phone to badgeNumber and email to
     * reportNumber. If no row has that id, nothing changes.
     */
    public final void updatePoliceReport(BaseDeal deal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("policeDeptName", deal.getTitle());
        values.put("officerName", deal.getSubtitle());
        values.put("badgeNumber", deal.getPhone());
        values.put("reportNumber", deal.getEmail());
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(deal.getTimestamp())});
    }

    /**
     * Maps name to ambulanceName and url to ambulancePhone.
     */
    public final void updateAmbulanceInfo(TimedItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ambulanceName", item.getName());
        values.put("ambulancePhone", item.getUrl());
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(item.getTimestamp())});
    }

    /**
     * Maps headline to fireDeptName and body to fireDeptPhone.
     */
    public final void updateFireDepartment(Notice notice)

        {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fireDeptName", notice.getHeadline());
        values.put("fireDeptPhone", notice.getBody());
        db.update("accidents", values, "id = ?",
                new String[]{String.valueOf(notice.getTimestamp())});

    }

    /**
     * Reads one accident row by column position, in the order of the CREATE TABLE (2-5 police
     * report, 6-7 ambulance, 8-9 fire department, 10 notes). A missing row gives nulls.
     */
    public final String[] getAccident(long id) {
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM accidents WHERE id = ?",
                new String[]{String.valueOf(id)});
        String[] accident = new String[cursor.getColumnCount()];
        if (cursor.moveToFirst()) {
            for (int i = 0; i < accident.length; i++) {
                accident[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return accident;
    }

    /**
     * Overwrites only the notes column of the row with this id; a null notes value stores SQL
     * NULL.
     */
    public final void updateNotes(String notes, long id) {
        ContentValues values = new ContentValues();
        values.put("notes", notes);
        this.getWritableDatabase().update("accidents", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the accident together with its witnesses and other drivers.
     */
    public final void deleteAccident(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One argument array serves both deletes: it matches witness rows on accidentId and the
        // accident row on id.
        String[] args = new String[]{String.valueOf(id)};
        db.delete("witnesses", "accidentId = ?", args);
        db.delete("accidents", "id = ?", args);
    }

    /**
     * Returns the new witness row id, or -1 if the insert fails; keep it as the historyId so that
     * updateWitness can find the row.
     */
    public final long addWitness(ServiceHistory2 witness) {
        return this.getWritableDatabase().insert("witnesses", null, witnessValues(witness));
    }

    /**
     * Targets the row by historyId. For a plain witness, the vehicle and insurance columns are not
     * in the values, so an update leaves them unchanged.
     */
    public final void updateWitness(ServiceHistory2 witness) {
        this.getWritableDatabase().update("witnesses", witnessValues(witness), "id = ?",
                new String[]{String.valueOf(witness.getHistoryId())});
    }

    /**
     * Column mapping: serviceName is the name, shopName the address, serviceDate the phone, notes
     * the email and timestamp the accident id. An OfferDetails is an other driver, whose extra
     * fields follow the column order of its long constructor.
     */
    private static ContentValues witnessValues(ServiceHistory2 witness) {
        ContentValues values = new ContentValues();
        values.put("name", witness.getServiceName());
        values.put("address", witness.getShopName());
        values.put("phone", witness.getServiceDate());
        values.put("email", witness.getNotes());
        values.put("accidentId", witness.getTimestamp());
        // The flag comes from the runtime type, and getWitnesses filters on it. For example, an
        // OfferDetails is stored with 1 and is returned only when otherDriver is true.
        values.put("otherDriver", witness instanceof OfferDetails ? 1 : 0);
        // For a plain witness, the columns from year through insurancePhone are left out, so a new
        // row has NULL there.
        if (witness instanceof OfferDetails) {
            OfferDetails driver = (OfferDetails) witness;
            values.put("year", driver.getSubtitle());
            values.put("make", driver.getPhone());
            values.put("model", driver.getEmail());
            values.put("licenseNumber", driver.getTitle());
            values.put("licensePlate", driver.getAddress());
            values.put("insuranceName", driver.getCity());
            values.put("policyNumber", driver.getState());
            values.put("insurancePhone", driver.getZipCode());
        }
        return values;
    }

    /**
     * Reads the witnesses, or with otherDriver the other drivers (as OfferDetails), of one
     * accident by column position.
     */
    public final List<ServiceHistory2> getWitnesses(long accidentId, boolean otherDriver) {
        List<ServiceHistory2> witnesses = new ArrayList<ServiceHistory2>();
        // The flag is passed as "1" or "0" to match the integer that witnessValues wrote.
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM witnesses WHERE accidentId = ? AND otherDriver = ?",
                new String[]{String.valueOf(accidentId), otherDriver ? "1" : "0"});
        while (cursor.moveToNext()) {
            // Arguments follow the constructor's order, not the table's: phone (3) comes before
            // address (2), and accidentId (5) is read as a long. An OfferDetails also takes
            // columns 6 to 13 in table order.
            ServiceHistory2 witness = otherDriver
                    ? new OfferDetails(cursor.getString(1), cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getLong(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12), cursor.getString(13))
                    : new ServiceHistory2(cursor.getString(1), cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getLong(5));
            // Column 0 becomes the historyId, which updateWitness uses to target this row.
            witness.setHistoryId(cursor.getLong(0));
            witnesses.add(witness);
        }
        cursor.close();
        return witnesses;
    }
}

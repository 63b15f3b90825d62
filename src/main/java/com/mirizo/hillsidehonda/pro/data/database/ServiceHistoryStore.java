/*
 * Wraps the servicehistory table of ServiceHistoryDatabase for ServiceHistory records: insert,
 * list and count by name, and delete by date or by drop-off id. Every method uses the database
 * field, and only open sets it, so open must be called first. The columns array fixes the
 * projection order that fromCursor reads by position, so the two must change together.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;

import java.util.ArrayList;

public final class ServiceHistoryStore {

    private SQLiteDatabase database;
    private ServiceHistoryDatabase helper;
    
    /**
     * Positions 0 to 6 here are the indexes fromCursor reads.
     */
    private String[] columns = {"customerservicehistoryid",
            "servicehistoryname", "comments", "completed"
            , "service", "servicedate", "dropoffid"};

    public ServiceHistoryStore(Context context) {
        helper = new ServiceHistoryDatabase(context);
    }

    public final void open() {
        database = helper.getWritableDatabase();
    }

    public final void close() {
        helper.close();
    }

    /**
     * Inserts the row, then queries it back by the returned id, so the caller gets the stored
     * values together with the id that SQLite generated.
     */
    public final ServiceHistory insertServiceHistory(final ServiceHistory serviceHistory) {
        ContentValues values = new ContentValues();
        values.put("dropoffid", serviceHistory.getDropOffId());
        values.put("servicehistoryname", serviceHistory.getName());
        values.put("comments", serviceHistory.getComments());
        values.put("completed", serviceHistory.getCompleted());
        values.put("service", serviceHistory.getService());
        values.put("servicedate", serviceHistory.getServiceDate());
        long insertId = database.insert("servicehistory", null,
                values);
        Cursor cursor = database.query("servicehistory",
                columns, "customerservicehistoryid = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        return fromCursor(cursor);
    }

    private static ServiceHistory fromCursor(Cursor cursor) {
        ServiceHistory entry = new ServiceHistory();
        entry.setId(cursor.getLong(0));
        // The name column is read as a long, which matches the long that getServiceHistoriesByName
        // filters on.
        entry.setName(cursor.getLong(1));
        entry.setComments(cursor.getString(2));
        entry.setCompleted(cursor.getString(3));
        entry.setService(cursor.getString(4));
        entry.setServiceDate(cursor.getString(5));
        entry.setDropOffId(cursor.getInt(6));
        return entry;
    }
    /**
     * Deletes every row that shares this service date, not only this entry.
     */
    public final void deleteByDate(ServiceHistory serviceHistory) {
        String date = serviceHistory.getServiceDate();
        System.out.println("Entry deleted with date: " + date);
        database.delete("servicehistory", "servicedate"
                + " =  ?", new String[]{date});
    }
    /**
     * Deletes every row with this drop-off id; for example, id 7 is bound as "7".
     */
    final public void deleteByDropOffId(ServiceHistory serviceHistory) {
        int id = serviceHistory.getDropOffId();
        String dropId = String.valueOf(id);
        System.out.println("Entry deleted with DropOffId: " + id);
        database.delete("servicehistory", "dropoffid"
                + " =  ?", new String[]{dropId});
    }

    public final ArrayList<ServiceHistory> getServiceHistoriesByName(long name) {
        ArrayList<ServiceHistory> entries = new ArrayList<ServiceHistory>();
        // The long name is bound as text, for example 42 as "42", and compared with the
        // servicehistoryname column.
        Cursor serviceCursor = database.query("servicehistory",
                columns, "servicehistoryname" + " = ? ", new String[]{String.valueOf(name)}, null, null, null);
        serviceCursor.moveToFirst();
        while (!serviceCursor.isAfterLast()) {
            ServiceHistory entry = fromCursor(serviceCursor);
            entries.add(entry);
            serviceCursor.moveToNext();
        }
        // Make sure to close the cursor
        serviceCursor.close();
        return entries;
    }

    /**
     * Counts by loading every matching row, so the cost grows with the number of entries under
     * that name.
     */
    public final long countByName(long name) {
        ArrayList<ServiceHistory> serviceHistories = this.getServiceHistoriesByName(name);
        long count = serviceHistories.size();
        return count;
    }

}

/*
 * Records when each location-triggered push message fired. addGeoMessage stores the message id
 * with the current time, formatted by the app's push_message_date_format string, and
 * attachTriggerDates copies those times onto matching entries of a list it is given. The Context
 * kept by the constructor is used to read that format string.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class GeoMessageDatabase extends SQLiteOpenHelper {

    private Context context;

    public GeoMessageDatabase(Context context) {
        
        super(context, "geoMessagesDB", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Columns are read by position later: 1 messageId, 2 dateTriggered.
        db.execSQL("CREATE TABLE IF NOT EXISTS geoMessages(id INTEGER PRIMARY KEY,messageId TEXT,dateTriggered TEXT)");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public final void addGeoMessage(PushMessage message) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("messageId", message.messageId);
        // The pattern comes from resources, so the stored text follows whatever that string
        // defines.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.push_message_date_format));
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        values.put("dateTriggered", currentDateandTime);
        db.insert("geoMessages", null, values);

        db.close();
    }

    /**
     * Changes the given list in place and returns that same list. The rows read into messages are
     * used only for matching.
     */
    public final ArrayList<PushMessage> attachTriggerDates(ArrayList<PushMessage> feedEntries) {

        ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM geoMessages", null);
        if (cursor.moveToFirst()) {
            do {
                PushMessage pushMessage = new PushMessage();
                pushMessage.messageId = cursor.getString(1);
                pushMessage.dateTriggered = cursor.getString(2);
                pushMessage.date = pushMessage.dateTriggered;
                messages.add(pushMessage);
            } while (cursor.moveToNext());
        }

        // Compares every entry with every stored row. If an id was stored more than once, the last
        // matching row wins, and entries with no stored row keep their existing dateTriggered.
        for (int i = 0; i < feedEntries.size(); i++) {
            for (int e = 0; e < messages.size(); e++) {
                if (feedEntries.get(i).messageId.equals(messages.get(e).messageId)) {
                    feedEntries.get(i).dateTriggered = messages.get(e).dateTriggered;
                }
            }
        }
        cursor.close();
        return feedEntries;
    }


}

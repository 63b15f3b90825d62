/*
 * Answers whether a push message has already been recorded. The pushMessages table has a single
 * text column holding a key built from the message id and the sent date. containsMessage builds
 * that key and checks for a row with it.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

public final class PushMessageDatabase extends SQLiteOpenHelper {

    private Context context;

    public PushMessageDatabase(Context context) {

        super(context, "pushMessagesDB", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pushMessages(id INTEGER PRIMARY KEY,messageId TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public final boolean containsMessage(PushMessage message) {

        boolean recordExist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // The key is messageId followed by the sent date with ':' and '+' removed, as
        // PushMessageDetailActivity writes it. For example, id "ab" and "10:30+05" give "ab103005".
        String messageDate = message.sentDate.replace(":", "").replace("+", "");
        // The key is bound as an argument, so the characters left in the date need no escaping.
        Cursor cursor = db.rawQuery("SELECT * from pushMessages WHERE messageId = ?",
                new String[]{message.messageId + messageDate});
        // Any number of matching rows, duplicates included, gives true.
        if (cursor.getCount() > 0) {
            recordExist = true;
        }
        cursor.close();
        db.close();
        return recordExist;
    }


}

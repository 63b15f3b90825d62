/*
 * Caches feed entries in the newsItems table and reads them back. Column names do not match the
 * FeedEntry fields they hold: link is stored in site, author in link, category in desc,
 * description in imageUrl, content in channelTitle, sortOrder in iconInt and isNew in isSocial.
 * insertNewsItem and getNewsItems must keep the same pairing. The date is written by
 * formatFullDate and read back by parseDateWithFormat with selector 1, so those two must agree.
 * Each call opens and then closes the database.
 */
package com.mirizo.hillsidehonda.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

import java.util.ArrayList;

public final class NewsItemDatabase extends SQLiteOpenHelper {

    Context context;

    public NewsItemDatabase(Context context) {
        
        super(context, "newsItemsDB", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS newsItems(id INTEGER PRIMARY KEY,title TEXT,site TEXT,link TEXT,desc TEXT,imageUrl TEXT,channelTitle TEXT,pubDate TEXT,iconInt INTEGER,isSocial INTEGER)");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Appends one row each time it is called; nothing checks for an entry that is already stored.
     */
    public final void insertNewsItem(FeedEntry feedEntry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", feedEntry.title);
        values.put("site", feedEntry.link);
        values.put("link", feedEntry.author);
        values.put("desc", feedEntry.category);
        values.put("imageUrl", feedEntry.description);
        values.put("channelTitle", feedEntry.content);
        values.put("pubDate", feedEntry.formatFullDate());
        values.put("iconInt", feedEntry.sortOrder);
        boolean isSocial = false;
        if (feedEntry.isNew) {
            isSocial = true;
        }
        // isNew is stored as 1 or 0, because SQLite has no boolean type.
        values.put("isSocial", isSocial ? 1 : 0);
        db.insert("newsItems", null, values);
        db.close();
    }

    public final ArrayList<FeedEntry> getNewsItems() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads every row in the order SQLite returns them; an empty table gives an empty list.
        Cursor cursor = db.query("newsItems", null, null, null, null, null, null);
        ArrayList<FeedEntry> feedEntries = new ArrayList<FeedEntry>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FeedEntry feedEntry = new FeedEntry();
            feedEntry.title = cursor.getString(cursor.getColumnIndex("title"));
            feedEntry.link = cursor.getString(cursor.getColumnIndex("site"));
            feedEntry.author = cursor.getString(cursor.getColumnIndex("link"));
            feedEntry.category = cursor.getString(cursor.getColumnIndex("desc"));
            feedEntry.description = cursor.getString(cursor.getColumnIndex("imageUrl"));
            feedEntry.content = cursor.getString(cursor.getColumnIndex("channelTitle"));
            feedEntry.sortOrder = cursor.getInt(cursor.getColumnIndex("iconInt"));
            String date = cursor.getString(cursor.getColumnIndex("pubDate"));
            // The stored text has to be in the form that parsing with selector 1 expects, which is
            // the form formatFullDate writes.
            feedEntry.parseDateWithFormat(date, 1);
            // Any value other than 1, including NULL read as 0, gives false.
            boolean isSocial = (cursor.getInt(cursor.getColumnIndex("isSocial")) == 1);
            feedEntry.isNew = isSocial ? true : false;
            feedEntries.add(feedEntry);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return feedEntries;
    }
}

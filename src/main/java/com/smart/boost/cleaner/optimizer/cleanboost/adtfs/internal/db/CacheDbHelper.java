/*
 * Manages a version-1 SQLite database holding one table of cache rows: a title, a url and four
 * integer columns. insert writes one CacheEntry as a row. queryByType builds a raw select from the
 * table name, the type column with the given number appended, and the enabled column, then maps
 * each row back through readRow. clear runs a statement built from the table name. Every public
 * method is synchronized on the helper and gets its own database handle, and insert and
 * queryByType close that handle when they finish.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;

public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = StringDecoder.decode("");
    private static final String TABLE_NAME = StringDecoder.decode("");

    public static final String COLUMN_TITLE = StringDecoder.decode("");
    public static final String COLUMN_URL = StringDecoder.decode("");
    public static final String COLUMN_TYPE = StringDecoder.decode("");
    public static final String COLUMN_FORMAT = StringDecoder.decode("");
    public static final String COLUMN_NETWORK = StringDecoder.decode("");
    public static final String COLUMN_ENABLED = StringDecoder.decode("");

    public CacheDbHelper(Context c) {
        // SQLiteOpenHelper calls onCreate with this version the first time the database file is
        // created.
        super(c, DATABASE_NAME, null, 1);
    }

    /**
     * Puts the same six columns that readRow later reads by name. It writes nothing if
     * getWritableDatabase returns a closed database.
     */
    public synchronized void insert(CacheEntry entry) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TITLE, entry.title);
            values.put(COLUMN_URL, entry.url);
            values.put(COLUMN_TYPE, entry.type);
            values.put(COLUMN_NETWORK, entry.network);
            values.put(COLUMN_FORMAT, entry.format);
            values.put(COLUMN_ENABLED, entry.enabled);
            db.insert(TABLE_NAME, null, values);
            // Closing here means the next call reopens the database through getWritableDatabase.
            db.close();
        }
    }

    public synchronized ArrayList<CacheEntry> queryByType(int type) {

        final SQLiteDatabase db = getReadableDatabase();

        ArrayList<CacheEntry> result = new ArrayList<CacheEntry>();
        if (db.isOpen()) {
            StringBuffer sql = new StringBuffer(StringDecoder.decode(""));
            // type is an int, so appending it straight into the SQL text can add only digits and a
            // minus sign.
            sql.append(TABLE_NAME).append(StringDecoder.decode("")).append(COLUMN_TYPE).append(StringDecoder.decode("")).append(type);
            sql.append(StringDecoder.decode("")).append(COLUMN_ENABLED).append(StringDecoder.decode(""));

            try {
                // If the query or a row read throws, the stack trace is printed and the rows read
                // so far are returned. The finally block still closes the database.
                final Cursor c = db.rawQuery(sql.toString(), null);
                while (c.moveToNext()) {
                    result.add(readRow(c));
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }

        // The list is never null. It comes back empty when the database isn't open or no rows
        // match.
        return result;

    }

    /**
     * Columns are looked up by name with getColumnIndex, so the order of columns in the select
     * doesn't matter.
     */
    private CacheEntry readRow(Cursor c) {
        CacheEntry entry = new CacheEntry();
        entry.title = c.getString(c.getColumnIndex(COLUMN_TITLE));
        entry.url = c.getString(c.getColumnIndex(COLUMN_URL));
        entry.type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
        entry.format = c.getInt(c.getColumnIndex(COLUMN_FORMAT));
        entry.network = c.getInt(c.getColumnIndex(COLUMN_NETWORK));
        entry.enabled = c.getInt(c.getColumnIndex(COLUMN_ENABLED));
        return entry;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Builds the create statement from the same column constants that insert and readRow use,
        // so renaming a constant changes all three together.
        StringBuilder sql = new StringBuilder(StringDecoder.decode(""));
        sql.append(TABLE_NAME).append(StringDecoder.decode("")).append(COLUMN_TITLE).append(StringDecoder.decode(""));
        sql.append(COLUMN_URL).append(StringDecoder.decode("")).append(COLUMN_TYPE).append(StringDecoder.decode(""));
        sql.append(COLUMN_FORMAT).append(StringDecoder.decode("")).append(COLUMN_NETWORK).append(StringDecoder.decode(""));
        sql.append(COLUMN_ENABLED).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized void clear() {
        final SQLiteDatabase db = getWritableDatabase();
        // Unlike insert and queryByType, this method leaves the database handle open after running
        // the statement.
        if (db.isOpen()) {
            StringBuilder sql = new StringBuilder(StringDecoder.decode(""));
            sql.append(TABLE_NAME);
            db.execSQL(sql.toString());
        }
    }
}

/*
 * Stores locked package names in a private SQLite database and tells content observers when the
 * set changes. add and remove each open a writable database, change the rows for one package and
 * close it. They then notify a URI built from a decoded prefix and this class's name, so observers
 * must register on that same URI. getAll reads every stored name through a decoded query, and
 * getLockedPackages returns the same list. The table comes from a decoded statement that runs when
 * the database is first created.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 应用上锁，更新数据库
 */
public class LockedAppStore {

    private Context context;
    private LockDbHelper dbHelper;

    public LockedAppStore(Context context) {
        this.context = context;

        dbHelper = new LockDbHelper(context);
    }

    public void add(String pkgName) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), pkgName);
        database.insert(StringDecoder.decode(""), "", values);
        database.close();

        // Observers are notified after the write has finished, so one that queries again reads the
        // new row.
        Uri uri = Uri.parse(StringDecoder.decode("") + LockedAppStore.class.getName());
        context.getContentResolver().notifyChange(uri, null);
    }

    public void remove(String pkgName) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Deletes the rows that a decoded where clause matches for pkgName. A name with no rows
        // deletes nothing, but observers are still notified.
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{pkgName});
        database.close();
        Uri uri = Uri.parse(StringDecoder.decode("") + LockedAppStore.class.getName());
        context.getContentResolver().notifyChange(uri, null);

    }

    public List<String> getAll() {
        List<String> apps = new ArrayList<>();
        String sql = StringDecoder.decode("");
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // The query takes no bound arguments. An empty table yields an empty list, never null.
        Cursor cursor = database.rawQuery(sql, new String[0]);
        while (cursor.moveToNext()) {
            String app = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            apps.add(app);
        }
        cursor.close();
        database.close();

        return apps;
    }

    public List<String> getLockedPackages() {
        return getAll();
    }

    private class LockDbHelper
            extends SQLiteOpenHelper {
        public LockDbHelper(Context context) {
            // The database file is named from the app's package name with a decoded substring
            // removed and a decoded suffix added, at schema version 1.
            super(context, CommonUtils.getPackageName().replace(StringDecoder.decode(""), "") + StringDecoder.decode(""), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the version comparison and the needUpgrade call happen here; no schema
            // statement runs on upgrade.
            if (newVersion > oldVersion) {
                db.needUpgrade(newVersion);
            }
        }
    }

}

/*
 * SQLiteOpenHelper used by DatabaseManager. Its constructor sets the shared
 * DatabaseManager.dbDirectory from the app's data directory. onCreate runs two decoded SQL
 * statements, and onUpgrade runs three whatever the old and new versions are. openDatabaseFile
 * opens an existing file under dbDirectory read-write and bypasses the helper's version handling.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseManager manager;
	public int currentVersion;

	public DatabaseHelper(DatabaseManager manager, Context context, String dbName, int version) {
		super(context, dbName, null, version);
		this.manager 	= manager;
		
		currentVersion 	= -1;
		// This static side effect is why DatabaseManager.openDatabase must build the helper before
		// it checks dbDirectory for the file.
		DatabaseManager.dbDirectory = context.getApplicationInfo().dataDir + StringDecoder.decode("");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String query;
		query = StringDecoder.decode("");
		db.execSQL(query);
		query = StringDecoder.decode("");
		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String query;
		query = StringDecoder.decode("");
		db.execSQL(query);
		query = StringDecoder.decode("");
		db.execSQL(query);
		query = StringDecoder.decode("");
		db.execSQL(query);
	}
	
	public final synchronized SQLiteDatabase openDatabaseFile(String fileName){
		return SQLiteDatabase.openDatabase(DatabaseManager.dbDirectory + fileName, null, SQLiteDatabase.OPEN_READWRITE);
	}
}

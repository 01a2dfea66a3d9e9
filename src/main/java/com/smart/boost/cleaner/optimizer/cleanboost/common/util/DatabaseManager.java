/*
 * Lazily created singleton that opens SQLite databases through DatabaseHelper and caches each open
 * handle in a map keyed by name. The constructor opens one database under a decoded name at
 * version 1, and getDatabase returns the cached handle or null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
	private static String storedText;
	private static DatabaseManager instance;
	public static String dbDirectory;
	static{
	    instance       = null; 
	    storedText = StringDecoder.decode("");
	    dbDirectory = "";
	}
	
	private Map databases;
    private Context context;
	
	public DatabaseManager(Context context){
		this.context   = null;
        databases      = new HashMap();
        
        this.context = context;
		openDatabase(this.context, StringDecoder.decode(""), 1);
	}
	
	public static synchronized DatabaseManager getInstance(Context context) {
		// This class lock sits inside an already synchronized static method; only the first
		// caller's context is ever kept.
		synchronized(DatabaseManager.class) {
		      if(instance == null) {
		        instance = new DatabaseManager(context);
		      }
		      return instance;
	    }
	}
	    
	public final SQLiteDatabase getDatabase(String dbName){
		return databases.get(dbName) == null ? null : (SQLiteDatabase)databases.get(dbName);
	}
	
	public final void openDatabase(Context context, String dbName, int version){
		DatabaseHelper dbHelper = new DatabaseHelper(this, context, dbName, version);
		SQLiteDatabase db = null;
		try {
			File dbFile = new File(dbDirectory + dbName);
			// An existing file is opened directly, so onCreate and onUpgrade run only when
			// getWritableDatabase has to create a missing file.
			if (dbFile.exists()){
				db = dbHelper.openDatabaseFile(dbName);                   
			}else{
                db = dbHelper.getWritableDatabase();                      
			}
			
		} catch (Exception ex) {
			
		}
		
		// Any exception leaves db null, so a failed open stores no entry and getDatabase returns
		// null for that name.
		if(db != null){
			databases.put(dbName, db);
		}
	}
}

/*
 * Copies a database bundled in the app's assets into a per-package directory under the files dir
 * and opens it with SQLiteDatabase. Each opened handle is kept in a map keyed by asset name.
 * Before each open, a file in the data directory is moved to a new location if that location does
 * not exist yet. dataDirPath is a static format string set in the constructor, so a
 * DatabaseManager must be built before openDatabase or migrateLegacyFile is used.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
  private static String dbPrefix = StringDecoder.decode("");
  private static String dataDirPath = "";
  private Map openDatabases;
  private Context context;
  private static DatabaseManager instance = null;

  public DatabaseManager(Context context) {
    this.context = null;
    this.openDatabases = new HashMap();
    this.context = context;

    File dir = context.getFilesDir();

    // dataDirPath is static, so each new instance overwrites it for every other instance.
    dataDirPath = dir.getAbsolutePath() + StringDecoder.decode("");
  }

  /**
   * Uses dataDirPath as a String.format pattern, with the package name as its only argument.
   */
  private String getDatabaseDir() {
    return String.format(dataDirPath, new Object[] {
      this.context.getApplicationInfo().packageName});
  }

  /**
   * Streams the asset to outputPath in 1024-byte chunks, replacing any file already there. It
   * returns false if opening or copying throws, and true otherwise. Errors while closing are only
   * printed and do not change the result.
   */
  private boolean copyAssetToFile(String assetName, String outputPath) {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = this.context.getAssets().open(assetName);
      os = new FileOutputStream(outputPath);

      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = is.read(buffer)) > 0) {
        os.write(buffer, 0, len);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (is != null) {
        try {
          is.close();
          is = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (os != null) {
        try {
          os.close();
          os = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  public final SQLiteDatabase openDatabase(String assetName) {
    SQLiteDatabase db = null;
    if (this.context != null) {
      migrateLegacyFile();

      String databaseDir = getDatabaseDir();
      String databasePath = getDatabaseDir() + StringDecoder.decode("") + assetName;

      File databaseFile = new File(databasePath);
      File databaseDirFile = new File(databaseDir);
      // If the directory is missing and cannot be created, null is returned before any copy is
      // made.
      if ((!databaseDirFile.exists()) &&
        (!databaseDirFile.mkdirs())) {
        return null;
      }
      // The asset is copied on every call, so any file already at this path is replaced by the
      // bundled copy before it is opened.
      if (!copyAssetToFile(assetName, databasePath)) {
        return null;
      }
      db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
      if (db != null) {
        this.openDatabases.put(assetName, db);
      }
    }
    return db;
  }

  /**
   * Copies sourceFile to destinationPath in 1444-byte chunks and then deletes the source. This
   * runs only when destinationFile does not exist and the source does. If opening, reading or
   * writing fails, the exception is printed and the source is left in place.
   */
  public final void migrateLegacyFile() {
    String destinationPath = StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("");
    File destinationFile = new File(StringDecoder.decode(""));
    File sourceFile = new File(dataDirPath + StringDecoder.decode(""));

    if ((destinationFile.exists()) || (!sourceFile.exists())) {
      return;
    }
    try (InputStream inputStream = new FileInputStream(sourceFile.getAbsolutePath());
         FileOutputStream outputStream = new FileOutputStream(destinationPath)) {
      byte[] buffer = new byte[1444];
      int bytesRead = 0;
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
      inputStream.close();
      outputStream.close();

      sourceFile.delete();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }
}

/*
 * Builds, once when the class is first loaded, the storage locations a cleaner works from: three
 * root directory strings under external storage, a path to the storage root itself, and four
 * string sets filled from decoded entries. The static block creates each set through a nested
 * HashSet subclass whose constructor adds all its entries, so every set is full as soon as the
 * class is ready. Because these are sets, entries that decode to the same text are kept once.
 * getCleanPaths builds a new list on each call.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.os.Environment;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StoragePaths {
	/**
	 * Joins the absolute external storage path, a separator, one decoded segment and a trailing
	 * separator, so callers can append a file name directly. The value is computed once during
	 * class initialization and does not follow later changes to the storage directory.
	 */
	public static final String appRootPath = 	android.os.Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + StringDecoder.decode("") + File.separator;

	/**
	 * Built exactly like appRootPath; whether the two strings differ depends only on what the
	 * decoded segment returns.
	 */
	public static final String tempRootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + StringDecoder.decode("") + File.separator;
	
	/**
	 * Same construction again, with its own decoded segment and a trailing separator.
	 */
	public static final String logRootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + StringDecoder.decode("") + File.separator;
	
	/**
	 * Unlike the three roots above, this uses getPath rather than getAbsolutePath and has no
	 * trailing separator, so it names the storage directory itself.
	 */
	public static final String externalStoragePath = android.os.Environment.getExternalStorageDirectory().getPath();


	/**
	 * The four sets below are assigned in the static block, which runs after the field
	 * initializers above because Java runs static initializers in textual order. Final fixes only
	 * the reference, so any caller can still add or remove entries.
	 */
	public static final HashSet<String> downloadDirs;
	public static final HashSet<String> systemPaths;
	public static final HashSet<String> thumbnailPaths;
	public static final HashSet<String> junkPaths;

	/**
	 * Zero rows, so any loop over this array runs no iterations.
	 */
	public static final int[][] emptyRanges = {};
	
	public static boolean enabled = false;
	
	/**
	 * Returns exactly four entries in a fixed order: three decoded strings, then the package name
	 * from CommonUtils. Duplicates are kept because this is a list. Each call builds a new
	 * ArrayList, so a caller that edits the result does not affect other callers.
	 */
	public static List<String> getCleanPaths() {
		List<String> cleanPaths = new ArrayList<String>();
		cleanPaths.add(StringDecoder.decode(""));
		cleanPaths.add(StringDecoder.decode(""));
		cleanPaths.add(StringDecoder.decode(""));
		cleanPaths.add(CommonUtils.getPackageName());
		return cleanPaths;
	}
	
	static {
		// Only DownloadDirSet guards its work with a try block. An unchecked exception while
		// building any of the other three sets propagates out of class initialization, and the
		// class then fails to load.
		downloadDirs = new DownloadDirSet();
		systemPaths = new SystemPathSet();
		thumbnailPaths = new ThumbnailPathSet();
		junkPaths = new JunkPathSet();
	}
	
	/**
	 * Holds at most one entry: the path of the shared public Downloads directory.
	 */
	static final class DownloadDirSet extends HashSet<String> {

		DownloadDirSet() {
			super();
			// If the platform call throws, or getPath is called on a null result, the exception is
			// swallowed and the set stays empty, so class initialization can still finish.
			try {
				add(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).getPath());
			} catch (Exception e) {
			}
		}
	}
	



	/**
	 * Thirteen add calls run in the constructor, so the set holds at most thirteen paths, fewer if
	 * any decoded strings are equal.
	 */
	static final class SystemPathSet extends HashSet<String> {

		SystemPathSet() {
			super();
			// Each call decodes one stored string and adds it. HashSet ignores a value that is
			// already present, so order here has no effect on the result.
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
		}
	}

	/**
	 * Twenty-four add calls fill this set, giving at most twenty-four entries after duplicates
	 * collapse.
	 */
	static final class ThumbnailPathSet extends HashSet<String> {

		ThumbnailPathSet() {
			super();
			// Iteration order of the finished set is HashSet order, not the order of these calls.
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
		}
	}

	
	/**
	 * Two hundred and one add calls fill this set, so it holds at most that many paths. The
	 * decoding work happens once, during static initialization, not on each lookup.
	 */
	static final class JunkPathSet extends HashSet<String> {
		JunkPathSet() {
			super();
			// Each entry is decoded and inserted during construction, so the set is already
			// complete when the static block assigns it to junkPaths.
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			// Adding a path means inserting one more add call anywhere in this constructor.
			// Because this is a set, position does not matter, and a duplicate does not change the
			// size.
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			// This is the last insertion. After the constructor returns, the static block stores
			// the finished set in junkPaths, and class initialization goes on.
			add(StringDecoder.decode(""));
		}
	}
	 
}

/*
 * Finds cleanable files and folders under a list of storage roots and reports each finding as a
 * JunkItem inside an ItemHolder posted on the default EventBus. LabelHolder events carry progress
 * text, and CountHolder events mark the end of a phase. startScan launches up to four threads. One
 * handles APK files, rule folders and named folders. One applies per-package cache rules to
 * installed packages. One handles leftovers of removed packages and walks the tree for empty
 * folders, logs and temp files. One queries package sizes and then waits. Installed state is read
 * from the appFolders keys and exclusion from whiteList. The threads share the cancelled flag and
 * the static instanceCounter, so only the newest uncancelled scanner posts, and foundPaths is
 * rebuilt under synchronized(this) for each grouped finding.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ItemHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.LabelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.UnitMarker;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ValueHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AppRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AppUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AssetConfigStore;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.FileEntry;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SizeCalculator;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StorageCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StringListBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.CategoryConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.SelectableEntry;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JunkScanner {

	private static final String TAG = JunkScanner.class.getSimpleName();
	/**
	 * Counts every JunkScanner ever constructed. Each instance keeps its own number in instanceId,
	 * and the posting methods compare the two, so a scanner replaced by a newer one stops
	 * reporting even while its threads keep running.
	 */
	private static long instanceCounter = 0;
	/**
	 * True while no size query is pending. It is set true here, by cancelScan and by a failed
	 * query, and set false by prepareScan. The wait loop in SystemCacheScanTask polls it to know
	 * when to stop.
	 */
	boolean scanFinished;
	/**
	 * The wait loop in SystemCacheScanTask compares this with appFolders.size(). Within this class
	 * it is only ever reset to zero.
	 */
	int scannedCount;
	/**
	 * totalJunkSize is the figure postSizeTotal reports when the size wait ends. pendingSize and
	 * totalSize are only set to zero in this class.
	 */
	long pendingSize, totalSize, totalJunkSize;
	/**
	 * Each thread is built once in the constructor, and a Java Thread can be started only once. A
	 * given instance can therefore run its phases a single time, and a new scan needs a new
	 * JunkScanner.
	 */
	private Thread mainScanThread, systemCacheScanThread, cacheScanThread, residualScanThread;
	private PackageManager packageManager;
	private long instanceId, scanStartTime;
	/**
	 * Maps a package name to the AppRecord rules whose pathPattern is appended to each storage
	 * root. scanPackageRules uses it for installed packages and scanUninstalledResidual for
	 * removed ones.
	 */
	private Map<String, List<AppRecord>> packageRules;
	/**
	 * Maps a relative folder path to the SelectableEntry that runAllScans uses. The entry decides
	 * whether every file or only suffix-matched files are collected, and whether the group starts
	 * at level 2 or 1.
	 */
	private Map<String, SelectableEntry> residualRules;
	/**
	 * Created by SystemCacheScanTask just before prepareScan, handed to each PackageCacheObserver,
	 * and sorted by postSizeTotal. It stays null until that task runs.
	 */
	private List<CleanInfo> junkGroups;
	/**
	 * Raw map from a relative rule path, which may hold wildcard markers, to a List of FileEntry
	 * owners. Each owner gives a package string in path and an app name in name.
	 */
	private Map cacheRules;
	/**
	 * Holds the paths gathered for the grouped finding being built. It is replaced with a new set
	 * before each collection and passed by reference into the posted JunkItem, so clearing it
	 * afterwards would empty that item's set.
	 */
	private Set<String> foundPaths;
	/**
	 * These sets are filled by scanFileTree and turned into aggregate items by scanResidualRoots.
	 * ResidualScanTask creates them right before that call.
	 */
	private Set<String> whiteList, emptyDirs, logFiles;
	private Set tempFiles;
	private long phaseStartTime;
	/**
	 * Extra folders, read from SmartApplication, that the last pass of scanApkFiles searches one
	 * level deep.
	 */
	private Set lastScanPaths;
	/**
	 * junkReported keeps the size total from being posted twice. cancelled is checked by every
	 * loop and every posting method, and only startScan sets it back to false.
	 */
	private boolean junkReported, cancelled;
	/**
	 * Running byte total for scanScanTargets, reset to zero at the start of each call.
	 */
	private long cacheSize;
	/**
	 * Root prefixes that relative rule paths are appended to; some callers add File.separator
	 * between them and some do not. This is the caller's list itself, not a copy.
	 */
	private List<String> storageRoots;
	/**
	 * Its keys are the package names treated as installed. Its values are matched against
	 * lower-cased app names in scanUninstalledResidual.
	 */
	private Map appFolders;
	Context context;
	/**
	 * Candidate APK paths that the first pass of scanApkFiles checks.
	 */
	private Set scanFiles;
	private SystemScanner pathResolver;
	private String thumbnailsFolder;

	public JunkScanner(Context ctx, List rootPaths, Map residualRulesMap,
					   Set scanFilesSet, Set whiteListSet, Map appFoldersMap, Map packageRulesMap, Map cacheRulesMap) {
		// Starts as finished, so the size wait loop does nothing until prepareScan clears the
		// flag.
		this.scanFinished = true;
		this.phaseStartTime = 0;
		this.pendingSize = 0;
		this.totalSize = 0;
		this.totalJunkSize = 0;
		this.scannedCount = 0;
		this.cancelled = false;
		this.cacheSize = 0;
		this.mainScanThread = new Thread(new MainScanTask());
		this.systemCacheScanThread = new Thread(new SystemCacheScanTask());
		this.cacheScanThread = new Thread(new CacheScanTask());
		this.residualScanThread = new Thread(new ResidualScanTask());
		// The pre-increment makes this scanner the newest one. From this point any older instance
		// that is still running stops posting.
		this.instanceId = ++instanceCounter;
		this.junkReported = false;
		this.context = ctx;
		this.pathResolver = new SystemScanner(this.context);
		this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
		// A non-empty appFolders argument is used as given. A null or empty one is replaced by the
		// map from SystemScanner.getInstalledAppLabels.
		if (appFoldersMap != null && appFoldersMap.size() != 0) {
			this.appFolders = new HashMap<>(appFoldersMap);
		} else {
			this.appFolders = pathResolver.getInstalledAppLabels();
		}
		// These collections are copied, so the caller adding or removing entries later does not
		// reach a running scan. storageRoots and residualRules, assigned next, are kept as shared
		// references instead.
		this.scanFiles = new HashSet<>(scanFilesSet);
		this.storageRoots = rootPaths;
		this.residualRules = residualRulesMap;
		this.whiteList = new HashSet<>(whiteListSet);
		this.packageRules = new HashMap<>(packageRulesMap);
		this.cacheRules = new HashMap<>(cacheRulesMap);
		this.packageManager = this.context.getPackageManager();
		Log.i(TAG, StringDecoder.decode("") + this.toString());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// junkGroups is still null before SystemCacheScanTask runs, and StringBuilder appends it
		// as the text null. Calling this from the constructor therefore does not throw on that
		// field.
		sb.append(StringDecoder.decode("")).append(this.junkGroups).append(StringDecoder.decode("")).append(this.packageRules.size())
				.append(StringDecoder.decode("")).append(this.cacheRules.size()).append(StringDecoder.decode("")).append(this.whiteList.size())
				.append(StringDecoder.decode("")).append(this.storageRoots.size())
				.append(StringDecoder.decode("")).append(this.appFolders.size())
				.append(StringDecoder.decode("")).append(this.totalJunkSize)
				.append(StringDecoder.decode("")).append(this.scannedCount)
				.append(StringDecoder.decode("")).append(this.scanFiles.size())
				.append(StringDecoder.decode("")).append(this.residualRules.size())
				.append(StringDecoder.decode(""));
		return sb.toString();
	}

	/**
	 * Returns the byte size of a file or folder. Null gives 0 and a regular file gives its length.
	 * Anything else, including folders and missing paths, is measured by SizeCalculator from its
	 * path.
	 */
	private static long fileSize(File file) {
		if (file == null)
			return 0;
		if (file.isFile())
			return file.length();
		return SizeCalculator.getInstance().getSizeInBytes(file.getPath());
	}

	private static void scanApkFiles(JunkScanner scanner) {
		// The application context is cast to SmartApplication to read the extra folder list. The
		// same context is then passed to every whitelist check below.
		Context appContext = scanner.context.getApplicationContext();
		if (appContext != null) {
			scanner.lastScanPaths = ((SmartApplication) appContext).getLastScanPathList();
		}
		// The whitelist table rows are read once here and reused by every isInWhitelist call in
		// the three passes.
		List targets = WhitelistManager.getInstance(appContext).queryFromTable();
		File apkFile = null;
		// Pass one covers the explicit candidate paths. A path counts when the file exists, ends
		// with the decoded suffix and its parent folder is not in whiteList. It starts selected
		// unless its parent appears in the whitelist table.
		for (Iterator iterator = scanner.scanFiles.iterator(); iterator.hasNext(); ) {
			String path = (String) iterator.next();
			apkFile = new File(path);
			if (scanner.cancelled)
				return;
			if (apkFile.exists() && path.endsWith(StringDecoder.decode("")) && !scanner.isExcludedPath(apkFile.getParentFile().getAbsolutePath(), null)) {
				scanner.postScannedPath(apkFile.getPath());
				scanner.addApkJunk(apkFile,
						!StorageCleaner.isInWhitelist(appContext, apkFile.getParentFile().getAbsolutePath(), targets, false));
			}
		}
		// Pass two covers folder names from the asset config and DefaultPaths plus one decoded
		// entry. The set drops duplicate names, and each name is appended to every root.
		Set<String> folders = new HashSet(AssetConfigStore.getInstance().getNames());
		folders.addAll(DefaultPaths.getDefaultPaths());
		folders.add(StringDecoder.decode(""));
		for (Iterator iterator = folders.iterator(); iterator.hasNext(); ) {
			String type = (String) iterator.next();
			for (Iterator rootIterator = scanner.storageRoots.iterator(); rootIterator.hasNext(); ) {
				String root = (String) rootIterator.next();
				// The decoded entry is walked recursively by scanNestedFiles. Every other folder
				// is only checked one level deep.
				if (type.equals(StringDecoder.decode(""))) {
					scanNestedFiles(new File(root + type), apkFile, scanner, targets, appContext);
				} else {
					apkFile = new File(root + type);
					File[] children = apkFile.listFiles();
					if (children != null && children.length > 0) {
						for (File child : children) {
							if (scanner.cancelled)
								return;
							if (child != null && child.exists() &&
									child.getAbsolutePath().endsWith(StringDecoder.decode("")) &&
									child.isFile() && !scanner.isExcludedPath(child.getParentFile().getAbsolutePath(), null)) {
								scanner.postScannedPath(child.getPath());
								// A parent path containing a junk keyword always gives an
								// unselected item. Otherwise selection depends on the whitelist
								// table again, this time with the last isInWhitelist argument set
								// to true.
								if (StorageCleaner.containsJunkKeyword(child.getParentFile().getAbsolutePath())) {
									scanner.addApkJunk(child, false);
								} else {
									scanner.addApkJunk(child,
											!StorageCleaner.isInWhitelist(appContext, child.getParentFile().getAbsolutePath(), targets, true));
								}
							}
						}
					}
				}
			}
		}
		// Pass three covers the folders remembered by SmartApplication. Each is checked one level
		// deep with the same suffix and whitelist tests as pass two.
		if (scanner.lastScanPaths != null && scanner.lastScanPaths.size() > 0) {
			for (Iterator pathIterator = scanner.lastScanPaths.iterator(); pathIterator.hasNext(); ) {
				String path = (String) pathIterator.next();
				File[] children = (new File(path)).listFiles();
				if (children != null) {
					for (File child : children) {
						if (scanner.cancelled)
							return;
						if (child != null && child.exists() &&
								child.getAbsolutePath().endsWith(StringDecoder.decode("")) &&
								child.isFile() && !scanner.isExcludedPath(child.getParentFile().getAbsolutePath(), null)) {
							scanner.postScannedPath(child.getPath());
							scanner.addApkJunk(child,
									!StorageCleaner.isInWhitelist(appContext, child.getParentFile().getAbsolutePath(), targets, true));
						}
					}
				}
			}
		}
	}

	/**
	 * Depth-first walk used for the decoded folder in scanApkFiles. Subdirectories recurse before
	 * cancellation is checked. A cancel returns only from the level that sees it, so each outer
	 * level stops when it next reaches a file.
	 */
	private static void scanNestedFiles(File dir, File apkFile, JunkScanner scanner, List targets, Context appContext) {
		File[] children = dir.listFiles();
		if (children != null) {
			int i = children.length;
			int j = 0;

			for (; j < i; j++) {
				File child = children[j];
				if (child.isDirectory()) {
					scanNestedFiles(child, apkFile, scanner, targets, appContext);
				} else {
					if (scanner.cancelled)
						return;
					if (child.exists() && child.getAbsolutePath().endsWith(StringDecoder.decode("")) && child.isFile() && !scanner.isExcludedPath(child.getParentFile().getAbsolutePath(), null)) {
						scanner.postScannedPath(child.getPath());
						if (StorageCleaner.containsJunkKeyword(child.getParentFile().getAbsolutePath())) {
							scanner.addApkJunk(child, false);
						} else {
							scanner.addApkJunk(child, !StorageCleaner.isInWhitelist(appContext, child.getParentFile().getAbsolutePath(), targets, true));
						}
					}
				}
			}
		}
	}

	/**
	 * Publishes totalJunkSize as one kind-1 item carrying junkGroups, sorted by
	 * CacheSizeComparator. A total of zero posts nothing, so no empty group is shown.
	 */
	private static void postSizeTotal(JunkScanner scanner, long totalSize) {
		if (totalSize > 0L) {
			JunkItem item = new JunkItem(2, null, totalSize, "", 2, true, "", "", "", null);
			item.kind = 1;
			Collections.sort(scanner.junkGroups, new CacheSizeComparator());
			item.appInfos = scanner.junkGroups;
			item.size = totalSize;
			scanner.postJunkItem(item);
		}
	}

	/**
	 * Every finding passes through this method. An item is dropped when a newer scanner exists or
	 * the scan was cancelled. It is also dropped when its label contains any hidden keyword,
	 * compared case-insensitively: a label of Demo Tool with the keyword tool is filtered out.
	 * Items without a label are never filtered.
	 */
	private void postJunkItem(JunkItem item) {
		if (instanceId == instanceCounter && !cancelled) {
			boolean isFiltered = false;
			String label = item.label;
			if (label != null) {
				Iterator<String> keywordIterator = StringListBuilder.buildHiddenLabelKeywords().iterator();
				while (keywordIterator.hasNext()) {
					String keyword = keywordIterator.next();
					if (label.toLowerCase().contains(keyword.toLowerCase())) {
						isFiltered = true;
						break;
					}
				}
			}
			if (!isFiltered) {
				EventBus.getDefault().post(new ItemHolder(item));
			}
		}
	}

	/**
	 * Builds a type-5 item with a size the caller has already computed. folderName is the display
	 * group, and pkgName fills both the package and name slots. No existence or emptiness check is
	 * made here, so callers filter first.
	 */
	private void addFileJunk(File file, String folderName, String pkgName, long size) {
		JunkItem junkItem = new JunkItem(5, null, size, folderName, 2, true,
				pkgName, pkgName, file.getPath(), null);
		postJunkItem(junkItem);
	}

	/**
	 * Reports one app's cache or data folder. A missing label falls back to the label looked up by
	 * package, and then to a decoded default. isCache true gives level 2 and a selected item;
	 * false gives level 1 and an unselected one.
	 */
	private void addAppCacheJunk(File file, String appName, String pkgName, String folderName, boolean isCache) {
		if (TextUtils.isEmpty(appName)) {
			appName = AppUtils.getAppLabel(context, pkgName);
			if (TextUtils.isEmpty(appName)) {
				appName = StringDecoder.decode("");
			}
		}

		JunkItem junkItem = new JunkItem(2, null, 0, pkgName, isCache ? 2 : 1, isCache,
				folderName, AppUtils.sanitizeText(appName).replaceAll("", "") + context.getString(R.string.junk_suffix),
				file.getAbsolutePath(), null);
		junkItem.kind = 0;
		junkItem.size = fileSize(file);
		// A folder is posted whenever it lists at least one entry, whatever its byte size. A plain
		// file needs a positive size.
		if (file.isDirectory()) {
			try {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					postJunkItem(junkItem);
				}
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}
		} else {
			if (junkItem.size > 0) {
				postJunkItem(junkItem);
			}
		}
	}

	/**
	 * APK findings use the file length as size and the APK's label as display name. isSelected
	 * comes from the whitelist and keyword checks in scanApkFiles.
	 */
	private void addApkJunk(File file, boolean isSelected) {
		JunkItem junkItem = new JunkItem(1, null, file.length(),
				AppUtils.getApkLabel(context, file.getAbsolutePath()), 2, isSelected,
				file.getPath(), AppUtils.getApkLabel(context, file.getAbsolutePath()), file.getAbsolutePath(), null);
		postJunkItem(junkItem);
	}

	/**
	 * Progress text for listeners, which stops once the scan is cancelled.
	 */
	private void postScannedPath(String path) {
		if (!this.cancelled) {
			EventBus.getDefault().post(new LabelHolder(path));
		}
	}

	/**
	 * Package-level entry point, so code outside this class can push a progress path through the
	 * same cancel check.
	 */
	static void reportScannedPath(JunkScanner scanner, String path) {
		scanner.postScannedPath(path);
	}

	/**
	 * Fills foundPaths for one CategoryConfig target. When skipSubDirs is set, subfolders are
	 * ignored entirely. Otherwise each subfolder is recorded and descended with skipSubDirs false.
	 * Files are all taken when visible is true; otherwise only those whose extension appears in
	 * children are taken.
	 */
	private void collectCategoryFiles(String dirPath, CategoryConfig categoryProperty, boolean skipSubDirs) {
		if (cancelled) {
			return;
		}

		File file = new File(dirPath);
		if (!file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			try {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						if (cancelled) {
							return;
						}
						if (f != null && f.exists()) {
							if (f.isDirectory()) {
								if (!skipSubDirs) {
									foundPaths.add(f.getAbsolutePath());
									collectCategoryFiles(f.getAbsolutePath(), categoryProperty, false);
								}
							} else {
								if (categoryProperty.visible) {
									foundPaths.add(f.getAbsolutePath());
								} else {
									if (categoryProperty.children != null && categoryProperty.children.size() > 0) {
										ArrayList extensions = categoryProperty.children;
										String name = f.getName();
										// The extension is the text after the last decoded
										// separator. A name without that separator, or whose last
										// occurrence is at index 0, gets an empty extension.
										String extension = (name.lastIndexOf(StringDecoder.decode("")) != -1
												&& name.lastIndexOf(StringDecoder.decode("")) != 0)
												? name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1) : "";
										if (extensions.contains(extension)) {
											foundPaths.add(f.getAbsolutePath());
										}
									}
								}
							}
						}
					}
				}
			} catch (OutOfMemoryError err) {
				// Very deep or very large trees can exhaust memory or the stack. Both errors are
				// caught, so the target keeps whatever was gathered before the error.
				err.printStackTrace();
			} catch (StackOverflowError err) {
				err.printStackTrace();
			}
		}
	}

	/**
	 * Aggregates every empty folder found by scanFileTree into one kind-2 item. Its size is the
	 * sum of fileSize over the paths that still exist.
	 */
	private void addEmptyFolderJunk(Set<String> paths) {
		JunkItem junkItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		junkItem.kind = 2;
		junkItem.folderPaths = paths;
		long total = 0;
		junkItem.name = context.getResources().getString(R.string.empty_folder);
		Iterator iterator = paths.iterator();
		while (iterator.hasNext()) {
			String p = (String) iterator.next();
			File d = new File(p);
			if (d.exists()) {
				total += fileSize(d);
			}
		}
		junkItem.size = total;
		junkItem.level = 2;
		postJunkItem(junkItem);
	}

	/**
	 * Posts a kind-4 group whose pathSet is the set just collected. rule.selected decides level 2
	 * or 1. The size is measured on the whole directory, not summed over the set.
	 */
	private void addGroupJunk(Set paths, File directory, SelectableEntry rule) {
		JunkItem item = new JunkItem(10, null, 0, null, rule.selected ? 2 : 1, true, null, rule.path, directory.getAbsolutePath(), null);
		item.kind = 4;
		item.pathSet = paths;
		item.size = fileSize(directory);
		item.level = 2;
		postJunkItem(item);
	}

	// True unless a rule folder of this package under the root holds more than 4 KB.
	private boolean hasNoLargeRuleFolder(String packageName, String folderName, String rootPath) {
		// With no rules loaded the answer is true. A package equal to the decoded name, compared
		// in lower case, always returns false. Only rules whose pattern contains folderName,
		// ignoring case, are checked: a matching directory of 5000 bytes returns false, while one
		// of exactly 4096 bytes does not.
		if (this.packageRules.size() != 0) {
			if (packageName.toLowerCase().equals(StringDecoder.decode(""))) {
				return false;
			}
			if (this.packageRules.containsKey(packageName)) {
				List<AppRecord> records = this.packageRules.get(packageName);
				for (AppRecord rec : records) {
					String pathPattern = rec.pathPattern;
					if (pathPattern.toLowerCase().contains(folderName.toLowerCase())) {
						File f = new File(rootPath + pathPattern);
						if (f.exists() && f.isDirectory() && (SizeCalculator.getInstance().getSizeInBytes(f.getAbsolutePath()) > 4096L)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Handles one child of the decoded folder when its name matches pattern. The name minus its
	 * last four characters is taken as a package: abcdefgh becomes abcd. If that package is
	 * installed, the folder is reported as its cache; otherwise it is reported as residual under
	 * residualLabel. A name shorter than four characters makes substring throw, which is swallowed
	 * and returns false. Returning true tells the caller this child is handled.
	 */
	private boolean tryAddResidualDir(String fileName, String rootPath, String pattern,
									  String cacheLabel, String residualLabel) {
		try {
			if (StorageCleaner.matchesRegex(pattern, fileName)) {
				File file = new File(rootPath + File.separator + fileName);
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					String app = fileName.substring(0, fileName.length() - 4);
					if (appFolders.containsKey(app)) {
						addAppCacheJunk(file, "", app, cacheLabel, true);
						return true;
					}
					postScannedPath(file.getAbsolutePath());
					long junkSize = fileSize(file);
					addFileJunk(file, residualLabel, residualLabel, junkSize);
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Works in one of two modes. Without rules, a path is excluded only when whiteList holds that
	 * exact string; no prefix matching is done. With rules, the path is reduced to its
	 * root-relative form and each rule is turned into a regex by removing the decoded marker. A
	 * rule that finds a match in the path and also in any whiteList entry excludes the path.
	 */
	private boolean isExcludedPath(String directoryPath, List<AppRecord> matchingRules) {
		if (matchingRules == null) {
			try {
				if (whiteList != null && whiteList.contains(directoryPath)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(directoryPath)) {
			String tempFolderName = pathResolver.stripKnownPrefix(this.storageRoots, directoryPath);
			for (AppRecord record : matchingRules) {
				// Rules with a non-empty pattern that lacks the marker are fixed paths and are
				// skipped in this mode.
				if (!TextUtils.isEmpty(record.pathPattern) && !record.pathPattern.contains(StringDecoder.decode(""))) {
					continue;
				}
				Pattern pattern = Pattern.compile(record.pathPattern.replace(StringDecoder.decode(""), ""));
				if (pattern.matcher(tempFolderName).find()) {
					for (String item : whiteList) {
						if (pattern.matcher(item).find()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Synchronized because it replaces foundPaths, which the group scans also replace while
	 * holding this object's lock. Every existing target adds its full fileSize to cacheSize, even
	 * when only some of its files are collected. One kind-41 item then carries all the gathered
	 * paths and that total.
	 */
	private synchronized void scanScanTargets() {
		cacheSize = 0;
		ArrayList items = WhitelistLoader.loadItems(context);
		if (items.size() > 0) {
			foundPaths = new HashSet<>();
			for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
				CategoryConfig property = (CategoryConfig) iterator.next();
				if (cancelled) {
					return;
				}
				if (property != null && !TextUtils.isEmpty(property.name)) {
					File file = new File(property.name);
					if (file.exists()) {
						cacheSize += fileSize(file);
						if (file.isDirectory()) {
							collectCategoryFiles(property.name, property, property.checkable);
							// A removable directory is added to the set itself, in addition to its
							// collected contents.
							if (property.removable) {
								foundPaths.add(property.name);
							}
						} else {
							foundPaths.add(property.name);
						}
					}
				}
			}
			// A cancel during the loop returns before this point, so a partial category set is
			// never posted.
			if (foundPaths.size() > 0) {
				Set<String> paths = foundPaths;
				long total = cacheSize;
				JunkItem item = new JunkItem(2, null, 0, null, 2, true, null, "", "", null);
				item.kind = 41;
				item.pathSet = paths;
				item.size = total;
				item.level = 2;
				postJunkItem(item);
			}
		}
	}

	private static void scanGameLabelFolders(JunkScanner scanner) {
		try {
			// Builds a table from relative game folders to inner maps of package regex to display
			// label. ArrayMap.put replaces the value of an existing key.
			Map gameFolder = new ArrayMap();
			Map tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			Map smilegateFolder = tmpmap;

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			// this folder is registered with the earlier smilegate map
			gameFolder.put(StringDecoder.decode(""), smilegateFolder);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);
			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			tmpmap = new ArrayMap();
			tmpmap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
			gameFolder.put(StringDecoder.decode(""), tmpmap);

			// For every folder key under every root, a non-empty directory that is not in
			// whiteList is reported only when none of its package regexes matches any installed
			// package.
			Iterator iterator = gameFolder.keySet().iterator();
			while (iterator.hasNext()) {
				String pattern = (String) iterator.next();
				for (Iterator pathIterator = scanner.storageRoots.iterator(); pathIterator.hasNext(); ) {
					String path = (String) pathIterator.next();
					File file = new File(path + pattern);
					if (file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !scanner.isExcludedPath(file.getAbsolutePath(), null)) {
						// installedCount sums the matches over every pair of regex and installed
						// package. Only whether it is zero matters.
						int installedCount = 0;
						// The label kept is the one from the last inner entry iterated. Where all
						// entries of an inner map share one label, the iteration order makes no
						// difference.
						String label = null;
						Map apps = (Map) gameFolder.get(pattern);

						for (Iterator mapIterator = apps.keySet().iterator(); mapIterator.hasNext(); ) {
							String app = (String) mapIterator.next();
							label = (String) apps.get(app);
							for (Iterator appIterator = scanner.appFolders.keySet().iterator(); appIterator.hasNext(); ) {
								String curApp = (String) appIterator.next();
								if (StorageCleaner.matchesRegex(app, curApp)) {
									installedCount++;
								}
							}
						}
						if (installedCount == 0) {
							scanner.postScannedPath(file.getAbsolutePath());
							scanner.addFileJunk(file, label, label, fileSize(file));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole table scan, including the folders not yet checked.
			e.printStackTrace();
		}
	}

	/**
	 * Collects files ending with the decoded suffix, plus every directory that lists nothing,
	 * which covers both empty folders and folders that cannot be listed. Directories that have
	 * contents are not added themselves.
	 */
	private void collectMatchingFiles(File file) {
		if (cancelled) {
			return;
		}
		if (file.exists()) {
			if (file.isFile()) {
				if (!TextUtils.isEmpty(file.getAbsolutePath())) {
					if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
						foundPaths.add(file.getAbsolutePath());
					}
				}
			} else {
				try {
					File[] subFiles = file.listFiles();
					if (subFiles != null && subFiles.length > 0) {
						for (File subFile : subFiles) {
							collectMatchingFiles(subFile);
						}
					} else {
						foundPaths.add(file.getAbsolutePath());
					}
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			}
		}
	}

	/**
	 * Under every root, reports each subfolder of folderPath that is not empty, not in whiteList,
	 * and whose name prefixed by packagePrefix is not an installed package. With the prefix
	 * com.example. and a subfolder named game, the folder is skipped while com.example.game is
	 * installed.
	 */
	private void scanPackageSubfolders(String packagePrefix, String folderPath, String label) {
		File rootDir = null;
		File[] entries = null;
		for (String root : storageRoots) {
			rootDir = new File(root + folderPath);
			if (rootDir.exists() && rootDir.isDirectory()) {
				try {
					entries = rootDir.listFiles();
					if (entries != null) {
						for (File entry : entries) {
							if (entry != null && entry.exists() && entry.isDirectory() &&
									!appFolders.containsKey(packagePrefix + entry.getName()) &&
									!isEmptyDir(entry.getAbsolutePath()) && !isExcludedPath(entry.getAbsolutePath(), null)) {
								postScannedPath(entry.getAbsolutePath());
								addFileJunk(entry, label, label, fileSize(entry));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Aggregate kind-5 item for log files. Sizes are summed with File.length because scanFileTree
	 * adds only regular files to this set.
	 */
	void addLogJunk(Set<String> paths) {
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 5;
		item.logPaths = paths;
		long total = 0;
		item.name = context.getResources().getString(R.string.logFiles);
		Iterator iterator = paths.iterator();
		while (iterator.hasNext()) {
			String p = (String) iterator.next();
			File f = new File(p);
			if (f.exists()) {
				total += f.length();
			}
		}
		item.size = total;
		item.level = 2;
		postJunkItem(item);
	}

	/**
	 * True when some cache rule path is a prefix match for path and at least one of its FileEntry
	 * owners is installed. An exception, such as a failed List cast, gives false.
	 */
	private boolean isInCacheRules(String path) {
		try {
			for (Iterator iterator = cacheRules.keySet().iterator(); iterator.hasNext(); ) {
				String rulePath = (String) iterator.next();
				if (StorageCleaner.matchesPathPrefix(path, rulePath)) {
					for (Iterator entryIterator = ((List) cacheRules.get(rulePath)).iterator(); entryIterator.hasNext(); ) {
						FileEntry entry = (FileEntry) entryIterator.next();
						if (isAppInstalled(entry.path)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * If any installed package matches the decoded pattern, the decoded folder is reported once
	 * per matching package as that app's cache. With none installed, the same folder becomes a
	 * single residual item. An empty or whitelisted folder is skipped in either case.
	 */
	private void scanGameCacheFolders() {
		List<String> installed = new ArrayList<>();
		for (Object key : appFolders.keySet()) {
			String app = (String) key;
			if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
				installed.add(app);
			}
		}
		if (installed.size() > 0) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					for (String app : installed) {
						addAppCacheJunk(file, "", app, context.getString(R.string.degoo_game_cache), true);
					}
				}
			}
		} else {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					long size = fileSize(file);
					addFileJunk(file, context.getResources().getString(R.string.degoo_game_residual),
							context.getResources().getString(R.string.degoo_game_residual), size);
				}
			}
		}
	}

	/**
	 * Only one candidate path is built, and the loop breaks after the first posted item, so at
	 * most one thumbnail item is produced. A missing or empty folder is simply skipped.
	 */
	private static void scanDcimFolder(JunkScanner scanner) {
		Set<String> thumbnailDirs = new HashSet<>();
		thumbnailDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator + StringDecoder.decode(""));
		for (String path : thumbnailDirs) {
			if (scanner.cancelled) {
				break;
			}
			File file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				continue;
			}
			try {
				File[] files = file.listFiles();
				if (files == null || files.length <= 0) {
					continue;
				}
				scanner.postScannedPath(path);
				// The size given to the constructor is file.length. It is replaced two lines below
				// by fileSize of the whole folder.
				JunkItem item = new JunkItem(10, null, file.length(), scanner.thumbnailsFolder, 2, true, file.getPath(),
						scanner.thumbnailsFolder, file.getAbsolutePath(), null);
				item.kind = 3;
				item.size = fileSize(file);
				item.level = 2;
				scanner.postJunkItem(item);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				continue;
			}
			break;
		}
	}

	/**
	 * Adds every file and every directory, each directory after its children, so a group covers
	 * both contents and the folders holding them. Empty directories and directories that cannot be
	 * listed are still added.
	 */
	private void collectAllFiles(File file) {
		if (!cancelled && file.exists()) {
			if (file.isFile()) {
				foundPaths.add(file.getAbsolutePath());
			} else {
				try {
					File[] files = file.listFiles();
					if (files != null && files.length > 0) {
						for (File child : files) {
							collectAllFiles(child);
						}
					}
					foundPaths.add(file.getAbsolutePath());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reports the folder under each root only when no installed package matches appPattern. The
	 * loop keeps going after a match, but the outcome is the same.
	 */
	private void scanResidualIfNotInstalled(String appPattern, String folderPath, String label) {
		boolean installed = false;
		for (Object key : appFolders.keySet()) {
			if (StorageCleaner.matchesRegex(appPattern, (String) key)) {
				installed = true;
			}
		}
		if (!installed) {
			for (String root : storageRoots) {
				File file = new File(root + folderPath);
				if (file.exists() && file.isDirectory()) {
					try {
						if (!isEmptyDir(file.getAbsolutePath()) && !isExcludedPath(file.getAbsolutePath(), null)) {
							postScannedPath(file.getAbsolutePath());
							addFileJunk(file, label, label, fileSize(file));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Aggregate kind-7 item for the folders of installed apps gathered by the per-child folder
	 * scan. It is reached only when canReadSystemCache allows it.
	 */
	private void addSystemCacheJunk(Set paths) {
		long total = 0;
		JunkItem item = new JunkItem(2, null, 0, null, 2, true, null, null, null, null);
		item.kind = 7;
		item.systemCachePaths = paths;
		item.name = context.getResources().getString(R.string.system_cache);
		for (Object p : paths) {
			File f = new File((String) p);
			if (f.exists()) {
				total += f.length();
			}
		}
		item.size = total;
		item.level = 2;
		postJunkItem(item);
	}

	/**
	 * Accepts one package string or several. When the string contains the decoded separator, each
	 * non-empty piece from the split is trimmed and looked up, and a single hit is enough.
	 * Otherwise the whole string must be an exact appFolders key. Null or empty gives false.
	 */
	private boolean isAppInstalled(String packageNames) {
		if (!TextUtils.isEmpty(packageNames) && packageNames.contains(StringDecoder.decode(""))) {
			for (String part : packageNames.split("")) {
				if (!TextUtils.isEmpty(part) && appFolders.containsKey(part.trim())) {
					return true;
				}
			}
			return false;
		}
		return !TextUtils.isEmpty(packageNames) && appFolders.containsKey(packageNames);
	}

	/**
	 * Sets one flag per game family from the installed packages, then reports each family's folder
	 * only when its flag stayed false. The first two patterns are tested first and set
	 * hasSixSeven. The rest form an else-if chain, so a package matching two of the later patterns
	 * sets only the first of them.
	 */
	private void scanResidualFolders() {
		boolean hasGreenleaf = false;
		boolean hasHerocraft = false;
		boolean hasMominis = false;
		boolean hasSinyee = false;
		boolean hasSixSeven = false;
		for (Object key : appFolders.keySet()) {
			String app = (String) key;
			if (!StorageCleaner.matchesRegex(StringDecoder.decode(""), app)
					&& !StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
				if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
					hasSinyee = true;
				} else if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
					hasMominis = true;
				} else if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
					hasHerocraft = true;
				} else if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
					hasGreenleaf = true;
				}
			} else {
				hasSixSeven = true;
			}
		}
		if (!hasSixSeven) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.sixseven_game_cache),
							context.getResources().getString(R.string.sixseven_game_cache), fileSize(file));
				}
			}
		}
		if (!hasSinyee) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.sinyee_residual),
							context.getResources().getString(R.string.sinyee_residual), fileSize(file));
				}
			}
		}
		if (!hasMominis) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.mominis_residual),
							context.getResources().getString(R.string.mominis_residual), fileSize(file));
				}
			}
		}
		if (!hasHerocraft) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.herocraft_residual),
							context.getResources().getString(R.string.herocraft_residual), fileSize(file));
				}
			}
		}
		// This family owns two folders, and each is reported independently under every root.
		if (!hasGreenleaf) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), fileSize(file));
				}
				File secondFile = new File(root + File.separator + StringDecoder.decode(""));
				if (secondFile.exists() && secondFile.isDirectory() && !isEmptyDir(secondFile.getAbsolutePath())
						&& !isExcludedPath(secondFile.getAbsolutePath(), null)) {
					postScannedPath(secondFile.getAbsolutePath());
					addFileJunk(secondFile, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), fileSize(secondFile));
				}
			}
		}
	}

	/**
	 * CountHolder(4) marks the main task as done. cancelScan posts the same count itself, so a
	 * cancelled scanner stays silent here.
	 */
	private static void notifyMainScanDone(JunkScanner scanner) {
		if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new CountHolder(4));
		}
	}

	void addTempFilesJunk(Set paths) {
		long total = 0;
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 6;
		item.tempPaths = paths;
		item.name = context.getResources().getString(R.string.tempFiles);
		for (Object p : paths) {
			File f = new File((String) p);
			if (f.exists()) {
				total += f.length();
			}
		}
		item.size = total;
		item.level = 2;
		postJunkItem(item);
	}

	/**
	 * Returns true for an empty directory, a missing path, a plain file or a folder that cannot be
	 * listed, because listFiles gives null in those cases. An OutOfMemoryError while listing also
	 * counts as empty.
	 */
	private static boolean isEmptyDir(String path) {
		boolean empty = true;
		try {
			File[] files = new File(path).listFiles();
			if (files != null && files.length != 0) {
				empty = false;
			}
		} catch (OutOfMemoryError e) {
		}
		return empty;
	}

	private void scanPokerCityFolder() {
		boolean installed = false;
		for (Object key : appFolders.keySet()) {
			String app = (String) key;
			// Unlike the regex checks elsewhere, this test is a lower-cased prefix match on the
			// package name.
			if (app != null && app.toLowerCase().startsWith(StringDecoder.decode(""))) {
				installed = true;
			}
		}
		if (!installed) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.pokercity_residual),
							context.getResources().getString(R.string.pokercity_residual), fileSize(file));
				}
			}
		}
	}

	/**
	 * Resets the counters and stamps phaseStartTime for the 30-second wait. On API 22 and lower,
	 * every appFolders key gets a size query and scanFinished stays false, so the wait loop waits
	 * for results. Above 22, canReadSystemCache returns false, scanFinished is set true and the
	 * wait ends at once. An exception also marks the phase finished.
	 */
	private static void prepareScan(JunkScanner scanner) {
		try {
			scanner.scanFinished = false;
			scanner.totalSize = 0L;
			scanner.totalJunkSize = 0L;
			scanner.scannedCount = 0;
			scanner.phaseStartTime = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT <= 22 || canReadSystemCache(scanner.context)) {
				for (Object key : scanner.appFolders.keySet()) {
					if (scanner.cancelled) {
						return;
					}
					// Returns with scanFinished still false. If a cancel stopped the loop,
					// cancelScan has already set the flag to true.
					scanner.queryPackageSize((String) key);
				}
				return;
			}
			scanner.scanFinished = true;
		} catch (Exception e) {
			scanner.scanFinished = true;
			e.printStackTrace();
		}
	}

	/**
	 * Reports all folders queued by the per-child folder scan as one kind-2 item labelled with the
	 * unity_3d_folder string. Nothing is posted for an empty set or a zero total.
	 */
	private void addUnityFolderJunk(Set paths) {
		if (paths.size() != 0) {
			JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
			item.kind = 2;
			item.folderPaths = paths;
			item.name = context.getResources().getString(R.string.unity_3d_folder);
			long total = 0;
			for (Object p : paths) {
				File f = new File((String) p);
				if (f.exists()) {
					total += fileSize(f);
				}
			}
			item.size = total;
			item.level = 2;
			if (total > 0L) {
				postJunkItem(item);
			}
		}
	}

	/**
	 * Same rule as scanResidualIfNotInstalled, applied to a single folder placed directly under
	 * each root with File.separator in between.
	 */
	private void scanYodawnlaFolder() {
		boolean installed = false;
		for (Object key : appFolders.keySet()) {
			if (StorageCleaner.matchesRegex(StringDecoder.decode(""), (String) key)) {
				installed = true;
			}
		}
		if (!installed) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.yodawnla_game_cache),
							context.getResources().getString(R.string.yodawnla_game_cache), fileSize(file));
				}
			}
		}
	}

	/**
	 * Same rule as scanResidualIfNotInstalled, applied to a single folder placed directly under
	 * each root with File.separator in between.
	 */
	private void scanGameloftFolder() {
		boolean installed = false;
		for (Object key : appFolders.keySet()) {
			if (StorageCleaner.matchesRegex(StringDecoder.decode(""), (String) key)) {
				installed = true;
			}
		}
		if (!installed) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.gameloft_game_cache),
							context.getResources().getString(R.string.gameloft_game_cache), fileSize(file));
				}
			}
		}
	}

	/**
	 * Finds which recorded apps are gone by reading a JSON array from the global preferences and
	 * keeping entries whose package is absent from SmartApplication's installed map. Their package
	 * rules are then applied, followed by a pass over cacheRules for paths with no installed
	 * owner. A malformed array throws JSONException out to ResidualScanTask, which skips the rest
	 * of this method.
	 */
	private static void scanUninstalledResidual(JunkScanner scanner) throws JSONException {
		Map<String, String> uninstalledApps = new HashMap<>();
		if (scanner.cancelled) {
			return;
		}
		SharedPreferences globalSettingPreference = SmartApplication.getInstance().getGlobalSettingPreference();
		String cached = globalSettingPreference.getString(SmartApplication.UNINSTALL_RESIDUAL_CACHE,
				StringDecoder.decode(""));
		// An empty value, and one equal to the decoded default, are both treated as nothing
		// stored.
		if (!TextUtils.isEmpty(cached) && !cached.equals(StringDecoder.decode(""))) {
			JSONArray array = new JSONArray(cached);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String packageName = jsonObject.getString(StringDecoder.decode(""));
				String appName = jsonObject.getString(StringDecoder.decode(""));
				// Every entry must hold both decoded fields, because getString throws when a field
				// is missing.
				if (!SmartApplication.getInstance().getInstallAppMap().containsKey(packageName)) {
					uninstalledApps.put(packageName, appName);
				}
			}
		}
		for (String key : uninstalledApps.keySet()) {
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			String packageName = key.trim();
			// The lookups use the trimmed key, so a stored name with surrounding spaces finds no
			// value and is skipped, as are packages that have no rules.
			if (uninstalledApps.get(packageName) == null || !scanner.packageRules.containsKey(packageName)) {
				continue;
			}
			String appName = uninstalledApps.get(packageName);
			// A rule is dropped if its path under any root is in whiteList. flags 0 marks a fixed
			// path, reported directly under each root where it exists. Any other flags value marks
			// a wildcard rule, which passes the regex whitelist check and then goes through
			// scanResidualChildren.
			for (AppRecord record : scanner.packageRules.get(packageName)) {
				boolean excluded = false;
				for (String root : scanner.storageRoots) {
					if (scanner.isExcludedPath(root + record.pathPattern, null)) {
						excluded = true;
						break;
					}
				}
				if (excluded) {
					continue;
				}
				if (record.flags == 0) {
					scanner.postScannedPath(record.pathPattern);
					for (String root : scanner.storageRoots) {
						File file = new File(root + record.pathPattern);
						long size = fileSize(file);
						if (file.exists()) {
							scanner.addFileJunk(file, packageName, appName, size);
						}
					}
					continue;
				}
				for (String root : scanner.storageRoots) {
					if (scanner.isExcludedPath(root + record.pathPattern, scanner.packageRules.get(packageName))) {
						excluded = true;
						break;
					}
				}
				if (!excluded) {
					try {
						scanner.scanResidualChildren(record, packageName, appName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Second pass, over cache rule paths. A rule is skipped when it is whitelisted under any
		// root, or when an owner is installed, either by package or by its lower-cased app name
		// among the appFolders values.
		for (Object ruleKey : scanner.cacheRules.keySet()) {
			String key = (String) ruleKey;
			boolean matched = false;
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			String rulePath = key.trim();
			if (scanner.cacheRules.get(rulePath) == null) {
				continue;
			}
			for (String root : scanner.storageRoots) {
				if (scanner.isExcludedPath(root + rulePath, null)) {
					matched = true;
					break;
				}
			}
			if (matched) {
				continue;
			}
			for (Object entryObject : (List) scanner.cacheRules.get(rulePath)) {
				FileEntry entry = (FileEntry) entryObject;
				// When the rule path holds the marker more than once, the owner check stops at the
				// first entry with matched still false. Such rules go straight to the multi-marker
				// branch below.
				if (rulePath.contains(StringDecoder.decode(""))
						&& rulePath.lastIndexOf(StringDecoder.decode("")) != rulePath.indexOf(StringDecoder.decode(""))) {
					break;
				}
				if (scanner.isAppInstalled(entry.path)) {
					matched = true;
					break;
				}
				if (!TextUtils.isEmpty(entry.name)) {
					String appName = entry.name.trim().toLowerCase();
					matched = !TextUtils.isEmpty(appName) && scanner.appFolders.containsValue(appName);
					if (matched) {
						break;
					}
				}
			}
			if (matched) {
				continue;
			}
			for (String root : scanner.storageRoots) {
				String fullPath = root + File.separator + rulePath;
				List<String> matchedPaths = new ArrayList<>();
				// Multi-marker rule. The folder above the first marker's parent is listed, and
				// each entry's absolute path is tested against the whole path with the markers
				// removed, used as a regex. The text after parentPath is the owner name and must
				// not be an installed package.
				if (fullPath.contains(StringDecoder.decode(""))
						&& rulePath.lastIndexOf(StringDecoder.decode("")) != rulePath.indexOf(StringDecoder.decode(""))) {
					String subPath = fullPath.substring(fullPath.indexOf(StringDecoder.decode("")))
							.replace(StringDecoder.decode(""), "");
					String parentPath = fullPath.substring(0, fullPath.indexOf(StringDecoder.decode("")));
					String regex = fullPath.replace(StringDecoder.decode(""), "");
					if ((File.separator + rulePath).split(StringDecoder.decode("")) != null) {
						try {
							File[] files = new File(parentPath.substring(0,
									parentPath.lastIndexOf(File.separator) + 1)).listFiles();
							if (files != null && files.length != 0) {
								for (File file : files) {
									if (scanner.cancelled) {
										return;
									}
									if (file != null && file.exists()) {
										Pattern pattern = Pattern.compile(regex);
										scanner.pathResolver.stripKnownPrefix(scanner.storageRoots, file.getAbsolutePath());
										if (pattern.matcher(file.getAbsolutePath()).find()) {
											subPath = file.getAbsolutePath().substring(parentPath.length());
											if (!scanner.isAppInstalled(subPath)) {
												matchedPaths.add(file.getAbsolutePath());
											}
										}
									}
								}
								try {
									if (matchedPaths.size() > 0) {
										for (String matchedPath : matchedPaths) {
											File file = new File(matchedPath);
											if (file.exists()) {
												scanner.postScannedPath(fullPath);
												// These items use the matched remainder as the
												// folder name and the residual-files string as the
												// display name.
												scanner.addFileJunk(file, subPath,
														scanner.context.getResources().getString(R.string.mobisystems_residual_files),
														fileSize(file));
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				} else {
					// Single-marker rule. The candidates are the children of the folder before the
					// marker, resolved part by part exactly as in scanDefaultCacheMatch.
					if (fullPath.contains(StringDecoder.decode(""))) {
						String parentPath = fullPath.substring(0, fullPath.indexOf(StringDecoder.decode("")));
						String[] parts = (File.separator + rulePath).split(StringDecoder.decode(""));
						if (parts == null) {
							continue;
						}
						try {
							File[] files = new File(parentPath).listFiles();
							if (files != null && files.length != 0) {
								for (File file : files) {
									if (scanner.cancelled) {
										return;
									}
									if (file != null && file.exists()) {
										String relativePath = scanner.pathResolver.stripKnownPrefix(scanner.storageRoots, file.getAbsolutePath());
										StringBuilder builder = new StringBuilder();
										for (int i = 0; i < parts.length; i++) {
											if (scanner.cancelled) {
												return;
											}
											if (!TextUtils.isEmpty(parts[i])) {
												builder.append(StringDecoder.decode("")).append(parts[i]);
											}
											if (parts[i].startsWith(StringDecoder.decode(""))) {
												break;
											}
										}
										if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), ""))
												.matcher(relativePath).find()) {
											continue;
										}
										StringBuilder resolvedPath = new StringBuilder();
										String[] resolvedParts = new String[parts.length];
										for (int i = 0; i < parts.length; i++) {
											if (scanner.cancelled) {
												return;
											}
											if (!TextUtils.isEmpty(parts[i]) && parts[i].startsWith(StringDecoder.decode(""))) {
												resolvedParts[i] = file.getName();
											} else {
												resolvedParts[i] = parts[i];
											}
										}
										for (String part : resolvedParts) {
											if (!TextUtils.isEmpty(part)) {
												resolvedPath.append(StringDecoder.decode("")).append(part);
											}
										}
										matchedPaths.add(root + resolvedPath.toString());
									}
								}
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
					// Each resolved path is reported with the first non-null FileEntry as its
					// owner, and only while isInCacheRules finds no installed owner for the rule
					// path.
					if (matchedPaths.size() > 0) {
						for (String matchedPath : matchedPaths) {
							File file = new File(matchedPath);
							if (file.exists()) {
								scanner.postScannedPath(fullPath);
								long size = fileSize(file);
								FileEntry entry = null;
								Iterator entryIterator = ((List) scanner.cacheRules.get(rulePath)).iterator();
								while (entryIterator.hasNext() && (entry = (FileEntry) entryIterator.next()) == null) {
								}
								if (entry != null && !scanner.isInCacheRules(rulePath)) {
									scanner.addFileJunk(file, entry.path, entry.name, size);
								}
							}
						}
						continue;
					}
					// When there are no wildcard matches, the rule path itself under this root is
					// reported if it exists.
					File file = new File(fullPath);
					if (file.exists()) {
						scanner.postScannedPath(fullPath);
						long size = fileSize(file);
						FileEntry entry = null;
						Iterator entryIterator = ((List) scanner.cacheRules.get(rulePath)).iterator();
						while (entryIterator.hasNext() && (entry = (FileEntry) entryIterator.next()) == null) {
						}
						if (entry != null && !scanner.isInCacheRules(rulePath)) {
							scanner.addFileJunk(file, entry.path, entry.name, size);
						}
					}
				}
			}
		}
	}

	/**
	 * True when any installed package matches the decoded pattern. runAllScans uses it to decide
	 * whether the decoded folder counts as residual.
	 */
	private boolean hasGameCacheFolder() {
		boolean found = false;
		for (Object key : appFolders.keySet()) {
			found = StorageCleaner.matchesRegex(StringDecoder.decode(""), (String) key) || found;
		}
		return found;
	}

	/**
	 * Three cases for the second family. Neither the decoded key nor a matching package installed:
	 * two folders per root are reported. The key installed but no matching package: a third folder
	 * is reported. A matching package installed: none of them are reported. The first family's
	 * folder is decided separately, by its two patterns.
	 */
	private void scanAuraGameCaches() {
		boolean hasAuraKey = appFolders.containsKey(StringDecoder.decode(""));
		boolean hasAuraApp = false;
		boolean hasTuomiApp = false;
		for (Object key : appFolders.keySet()) {
			String app = (String) key;
			if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
				hasAuraApp = true;
			}
			if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)
					|| StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
				hasTuomiApp = true;
			}
		}
		if (!hasTuomiApp) {
			for (String root : storageRoots) {
				File file = new File(root + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.tuomi_game),
							context.getResources().getString(R.string.tuomi_game), fileSize(file));
				}
			}
		}
		if (!hasAuraKey && !hasAuraApp) {
			for (String root : storageRoots) {
				String firstPath = root + StringDecoder.decode("");
				String secondPath = root + StringDecoder.decode("");
				File file = new File(firstPath);
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), fileSize(file));
				}
				File secondFile = new File(secondPath);
				if (secondFile.exists() && secondFile.isDirectory() && !isEmptyDir(secondFile.getAbsolutePath())
						&& !isExcludedPath(secondFile.getAbsolutePath(), null)) {
					postScannedPath(secondFile.getAbsolutePath());
					addFileJunk(secondFile, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), fileSize(secondFile));
				}
			}
		} else if (hasAuraKey && !hasAuraApp) {
			for (String root : storageRoots) {
				File file = new File(root + StringDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
						&& !isExcludedPath(file.getAbsolutePath(), null)) {
					postScannedPath(file.getAbsolutePath());
					addFileJunk(file, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), fileSize(file));
				}
			}
		}
	}

	/**
	 * CountHolder(3) marks the residual task as done. It is suppressed after a cancel, because
	 * cancelScan has already posted it.
	 */
	private static void notifyResidualScanDone(JunkScanner scanner) {
		if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new CountHolder(3));
		}
	}

	/**
	 * Counts installed matches for two families. With none for the first family, a fixed folder is
	 * reported, and so is every non-empty subfolder of a games folder whose name with a decoded
	 * prefix is not installed. With none for the second family, subfolders of another folder whose
	 * names match a pattern are reported. Any exception ends the method.
	 */
	private void scanQqGameResidue() {
		try {
			int qqGameCount = 0;
			int mobisystemsCount = 0;
			for (Object key : appFolders.keySet()) {
				String app = (String) key;
				if (StorageCleaner.matchesRegex(StringDecoder.decode(""), app)
						|| StorageCleaner.matchesRegex(StringDecoder.decode(""), app)) {
					qqGameCount++;
				}
				mobisystemsCount = StorageCleaner.matchesRegex(StringDecoder.decode(""), app)
						? mobisystemsCount + 1 : mobisystemsCount;
			}
			if (qqGameCount == 0) {
				for (String root : storageRoots) {
					File file = new File(root + File.separator + StringDecoder.decode(""));
					if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !isExcludedPath(file.getAbsolutePath(), null)) {
						postScannedPath(file.getAbsolutePath());
						addFileJunk(file, context.getResources().getString(R.string.qq_game_residual),
								context.getResources().getString(R.string.qq_game_residual), fileSize(file));
					}
					File gamesDir = new File(root + File.separator + StringDecoder.decode(""));
					if (gamesDir.exists() && gamesDir.isDirectory()) {
						for (File child : gamesDir.listFiles()) {
							if (child != null && child.isDirectory()
									&& !appFolders.keySet().contains(StringDecoder.decode("") + child.getName())
									&& !isEmptyDir(child.getAbsolutePath())
									&& !isExcludedPath(child.getAbsolutePath(), null)) {
								postScannedPath(child.getAbsolutePath());
								addFileJunk(child, context.getResources().getString(R.string.qq_game_residual),
										context.getResources().getString(R.string.qq_game_residual), fileSize(child));
							}
						}
					}
				}
			}
			if (mobisystemsCount == 0) {
				for (String root : storageRoots) {
					File file = new File(root + StringDecoder.decode(""));
					if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !isExcludedPath(file.getAbsolutePath(), null)) {
						File[] files = file.listFiles();
						if (files != null && files.length > 0) {
							for (File child : files) {
								if (child != null && child.exists() && child.isDirectory()
										&& !isEmptyDir(child.getAbsolutePath()) && !isExcludedPath(child.getAbsolutePath(), null)
										&& StorageCleaner.matchesRegex(StringDecoder.decode(""), child.getName())) {
									postScannedPath(child.getAbsolutePath());
									addFileJunk(child, context.getResources().getString(R.string.mobisystems_residual_files),
											context.getResources().getString(R.string.mobisystems_residual_files), fileSize(child));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a PackageManager method by reflection under a decoded name and asks it to report
	 * this package's sizes to a PackageCacheObserver that shares junkGroups. From API 17 the call
	 * also passes the user id, which is the app's uid divided by 100000: uid 1010123 gives user
	 * 10. Any reflection failure marks the size phase finished so the wait loop stops.
	 */
	private void queryPackageSize(String pkgName) {
		if (pkgName != null) {
			try {
				if (Build.VERSION.SDK_INT >= 17) {
					packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""),
							String.class, int.class, IPackageStatsObserver.class).invoke(
							packageManager, pkgName, android.os.Process.myUid() / 100000,
							new PackageCacheObserver(this, pkgName, junkGroups));
				} else {
					packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""),
							String.class, IPackageStatsObserver.class).invoke(
							packageManager, pkgName,
							new PackageCacheObserver(this, pkgName, junkGroups));
				}
			} catch (Exception ex) {
				scanFinished = true;
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Counts the path segments below the storage root. The first root contained in the path is cut
	 * off and the rest is split on File.separator. A root itself gives 1, because splitting an
	 * empty string yields one element. root/a/b gives 3: the empty leading element, a and b. A
	 * missing path or an exception gives 0.
	 */
	private int folderDepth(File directory) {
		try {
			if (directory != null && directory.exists()) {
				String curPath = directory.getAbsolutePath();
				if (storageRoots != null) {
					for (String root : storageRoots) {
						if (curPath.contains(root)) {
							curPath = curPath.substring(root.length());
							break;
						}
					}
				}
				return curPath.split(File.separator).length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * CountHolder(2) marks the cache task as done, under the same newest-instance and cancel
	 * checks as postJunkItem.
	 */
	private void notifyCacheScanDone() {
		if (instanceId == instanceCounter && !cancelled) {
			EventBus.getDefault().post(new CountHolder(2));
		}
	}

	/**
	 * Walks each child of a decoded folder under every root. A child may be claimed whole by
	 * tryAddResidualDir, or collected as a group when it is uninstalled. Otherwise a fixed list of
	 * decoded subfolders is probed: each is reported as the package's cache when it is installed,
	 * or queued in cachedFiles when it is not. Queued folders from all roots end as one aggregate
	 * item.
	 */
	private void scanTencentCaches() {
		Set cachedFiles = new HashSet();
		Set systemCacheFiles = new HashSet();
		for (String storageRoot : storageRoots) {
			String tencentRegx = storageRoot + File.separator + StringDecoder.decode("");

			File tencentRegxESFile = new File(tencentRegx);
			if (!tencentRegxESFile.exists()) {
				continue;
			}
			try {
				File[] listFiles = tencentRegxESFile.listFiles();
				if (listFiles == null || listFiles.length == 0) {
					continue;
				}
				for (File igFolderFNext : listFiles) {
					if (cancelled) {
						return;
					}

					if (igFolderFNext == null || !igFolderFNext.exists()) {
						continue;
					}

					String fileName = igFolderFNext.getName();

					if (TextUtils.isEmpty(fileName)) {
						continue;
					}

					String cacheLabel = context.getString(R.string.tencent_game_cache);

					if (tryAddResidualDir(fileName, tencentRegx, StringDecoder.decode(""), cacheLabel,
							context.getString(R.string.tencent_game_residual)))
						continue;
					if (tryAddResidualDir(fileName, tencentRegx, StringDecoder.decode(""), cacheLabel,
							context.getString(R.string.qq_game_residual)))
						continue;

					// A child matching the decoded pattern with no installed owner becomes one
					// group holding all its files. This does not stop the subfolder probes below
					// from also running for that child.
					if (StorageCleaner.matchesRegex(StringDecoder.decode(""), fileName)
							&& !isAppInstalled(fileName)) {
						igFolderFNext = new File(tencentRegx + File.separator + fileName);
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)
								&& !isEmptyDir(igFolderFNext.getAbsolutePath())) {
							// foundPaths is rebuilt under this object's lock, the same lock
							// runAllScans and scanScanTargets hold while they replace and fill it.
							synchronized (this) {
								foundPaths = new HashSet<>();
								postScannedPath(fileName);
								collectAllFiles(igFolderFNext);
								addGroupJunk(
										foundPaths,
										igFolderFNext,
										new SelectableEntry(igFolderFNext.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
							}
						}
					}

					// stays true only while every sub folder checked below is empty
					boolean allEmpty = true;
					// Each probe sets allEmpty to false when its subfolder has content. A
					// whitelisted subfolder is neither probed nor counted.
					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.image_cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.video_cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.image_cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(
							igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName
							+ StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
						if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
							allEmpty = false;
						}
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.cache_name), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					// Only when every probed subfolder was empty or absent, and no rule folder of
					// this package exceeds 4096 bytes, is one more subfolder checked. On API above
					// 22, an installed owner not listed by getFolderNames sends it to
					// systemCacheFiles. In every case an uninstalled owner sends it to
					// cachedFiles.
					if (allEmpty && hasNoLargeRuleFolder(fileName,
							StringDecoder.decode("") + File.separator +
									fileName + StringDecoder.decode(""), storageRoot)) {
						igFolderFNext = new File(tencentRegx + File.separator + fileName
								+ StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(
								igFolderFNext.getAbsolutePath(), null)) {
							if (Build.VERSION.SDK_INT > 22) {
								if (!isAppInstalled(fileName)) {
									cachedFiles.add(igFolderFNext.getAbsolutePath());
								} else {
									if (!StorageCleaner.getFolderNames().contains(fileName)) {
										systemCacheFiles.add(igFolderFNext.getAbsolutePath());
									}
								}
							} else {
								if (!isAppInstalled(fileName)) {
									cachedFiles.add(igFolderFNext.getAbsolutePath());
								}
							}
						}
					}

					// set once a special cache folder holds content
					boolean hasSpecialCache = false;
					// For names matching the preset pattern, a non-empty special folder sets
					// hasSpecialCache, which skips the whole block of generic probes below.
					if (StorageCleaner.matchesPresetPattern(fileName)) {
						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
								hasSpecialCache = true;
							}
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}
					}
					if (!hasSpecialCache) {
						if (StorageCleaner.matchesRegex(StringDecoder.decode(""), fileName)) {
							igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
							if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
								if (isAppInstalled(fileName)) {
									addAppCacheJunk(igFolderFNext, "", fileName,
											context.getString(R.string.cache_name), true);
								} else {
									cachedFiles.add(igFolderFNext.getAbsolutePath());
								}
							}

							igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
							if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
								if (isAppInstalled(fileName)) {
									addAppCacheJunk(igFolderFNext, "", fileName,
											context.getString(R.string.cache_name), true);
								} else {
									cachedFiles.add(igFolderFNext.getAbsolutePath());
								}
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.game_cache), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.image_cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.mi_log_cache), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						// Inside the block, a non-empty folder for a name matching any pattern
						// sets hasSpecialCache again and suppresses the two probes that follow it.
						if (StorageCleaner.matchesAnyPattern(fileName)) {
							igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
							if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
								if (!isEmptyDir(igFolderFNext.getAbsolutePath())) {
									hasSpecialCache = true;
								}
								if (isAppInstalled(fileName)) {
									addAppCacheJunk(igFolderFNext, "", fileName,
											context.getString(R.string.cache_name), true);
								} else {
									cachedFiles.add(igFolderFNext.getAbsolutePath());
								}
							}
						}
						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !hasSpecialCache && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}

						igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
						if (igFolderFNext.exists() && !hasSpecialCache && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
							if (isAppInstalled(fileName)) {
								addAppCacheJunk(igFolderFNext, "", fileName,
										context.getString(R.string.image_cache_name), true);
							} else {
								cachedFiles.add(igFolderFNext.getAbsolutePath());
							}
						}
					}

					// These two probes run for every child, whatever the flags above say.
					igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.test_data_cache), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}

					igFolderFNext = new File(tencentRegx + File.separator + fileName + StringDecoder.decode(""));
					if (igFolderFNext.exists() && !isExcludedPath(igFolderFNext.getAbsolutePath(), null)) {
						if (isAppInstalled(fileName)) {
							addAppCacheJunk(igFolderFNext, "", fileName,
									context.getString(R.string.debug_cache), true);
						} else {
							cachedFiles.add(igFolderFNext.getAbsolutePath());
						}
					}
				}
			} catch (OutOfMemoryError err) {
				// An OutOfMemoryError while handling one root abandons that root's remaining
				// children. Later roots still run.
				err.printStackTrace();
			}
		}
		// Folders of uninstalled owners from all roots are reported together. The system-cache set
		// also needs canReadSystemCache, which returns false.
		if (cachedFiles.size() > 0) {
			addUnityFolderJunk(cachedFiles);
		}
		if (systemCacheFiles.size() > 0 && canReadSystemCache(context)) {
			addSystemCacheJunk(systemCacheFiles);
		}
	}

	/**
	 * Returns false unconditionally. As a result prepareScan queries sizes only on API 22 and
	 * lower, and the per-child folder scan never posts its system cache item.
	 */
	private static boolean canReadSystemCache(Context context) {
		return false;
	}

	/**
	 * Runs the main task's work after APK scanning, in a fixed order: residual rule folders,
	 * category targets, one decoded folder, the family scans, and then two decoded folders of
	 * per-package subfolders. Each stage checks cancellation in its own loops, and a return here
	 * skips every later stage.
	 */
	private final void runAllScans() {
		// Every residual rule key is appended to every root. Each existing folder that is not
		// whitelisted becomes one group, with its paths gathered by collectMatchingFiles or
		// collectAllFiles according to matchFilesOnly.
		for (Iterator residualIterator = residualRules.keySet().iterator(); residualIterator.hasNext(); ) {
			String key = (String) residualIterator.next();
			if (cancelled) {
				return;
			}
			for (Iterator rootIterator = storageRoots.iterator(); rootIterator.hasNext(); ) {
				String path = (String) rootIterator.next() + key;
				if (!isExcludedPath(path, null)) {
					File folder = new File(path);
					if (folder.exists()) {
						// The lock keeps the reset of foundPaths together with its collection and
						// posting, because other threads replace the same field.
						synchronized (this) {
							foundPaths = new HashSet<>();
							postScannedPath(path);
							if (residualRules.get(key).matchFilesOnly) {
								collectMatchingFiles(folder);
							} else {
								collectAllFiles(folder);
							}
							addGroupJunk(foundPaths, folder, residualRules.get(key));
						}
					}
				}
			}
		}

		try {
			scanScanTargets();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The decoded folder counts as residual only while no installed package matches the game
		// cache pattern.
		if (!hasGameCacheFolder()) {
			for (String root : storageRoots) {
				File iCloudZoneFile = new File(root + File.separator + StringDecoder.decode(""));
				if (iCloudZoneFile.exists() && !isEmptyDir(iCloudZoneFile.getAbsolutePath())
						&& !isExcludedPath(iCloudZoneFile.getAbsolutePath(), null)) {
					postScannedPath(iCloudZoneFile.getAbsolutePath());
					long size = fileSize(iCloudZoneFile);
					addFileJunk(iCloudZoneFile, this.context.getResources().getString(R.string.icloud_zone_cache),
							this.context.getResources().getString(R.string.icloud_zone_cache), size);
				}
			}
		}

		// An exception in any of these calls skips the calls after it in this list.
		try {
			scanGameCacheFolders();
			scanResidualFolders();
			scanPokerCityFolder();
			scanGameloftFolder();
			scanYodawnlaFolder();
			scanPackageSubfolders(StringDecoder.decode(""),
					StringDecoder.decode(""), context.getResources().getString(R.string.weplay_game_cache));
			scanAuraGameCaches();
			scanResidualIfNotInstalled(StringDecoder.decode(""), StringDecoder.decode(""),
					context.getResources().getString(R.string.glu_gwallet_residual));
			scanResidualIfNotInstalled(StringDecoder.decode(""), StringDecoder.decode(""),
					context.getResources().getString(R.string.tuyoo_game_residual));
			scanQqGameResidue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Two decoded folders per root. Each child whose name matches the decoded pattern, is not
		// an installed package, is not empty and is not whitelisted becomes a group of all its
		// files and folders.
		for (String root : storageRoots) {
			String firstDirPath = root + File.separator + StringDecoder.decode("");
			File firstDir = new File(firstDirPath);
			if (!firstDir.exists()) {
				continue;
			}
			File[] listFiles = firstDir.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				continue;
			}
			for (File f : listFiles) {
				if (cancelled) {
					return;
				}
				if (f == null || !f.exists()) {
					continue;
				}
				String strFileName = f.getName();
				if (TextUtils.isEmpty(strFileName)
						|| !StorageCleaner.matchesRegex(StringDecoder.decode(""), strFileName)) {
					continue;
				}
				if (isAppInstalled(strFileName)) {
					continue;
				}
				File folder = new File(firstDirPath + File.separator + strFileName);
				if (folder.exists() && !isExcludedPath(folder.getAbsolutePath(), null) && !isEmptyDir(folder.getAbsolutePath())) {
					synchronized (this) {
						foundPaths = new HashSet<>();
						postScannedPath(strFileName);
						collectAllFiles(folder);
						addGroupJunk(foundPaths, folder,
								new SelectableEntry(folder.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
					}
				}
			}
			String secondDirPath = root + File.separator + StringDecoder.decode("");
			File secondDir = new File(secondDirPath);
			if (secondDir.exists()) {
				File[] secondDirFiles = secondDir.listFiles();
				if (secondDirFiles != null && secondDirFiles.length != 0) {
					for (File f : secondDirFiles) {
						if (cancelled) {
							return;
						}
						if (f == null || !f.exists()) {
							continue;
						}
						String strFileName = f.getName();
						if (TextUtils.isEmpty(strFileName)
								|| !StorageCleaner.matchesRegex(StringDecoder.decode(""), strFileName)) {
							continue;
						}
						if (isAppInstalled(strFileName)) {
							continue;
						}
						File folder = new File(secondDirPath + File.separator + strFileName);
						if (folder.exists() && !isExcludedPath(folder.getAbsolutePath(), null) && !isEmptyDir(folder.getAbsolutePath())) {
							synchronized (this) {
								foundPaths = new HashSet<>();
								postScannedPath(strFileName);
								collectAllFiles(folder);
								addGroupJunk(foundPaths, folder,
										new SelectableEntry(folder.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves a wildcard pattern to real paths under each root and reports each as the record's
	 * app cache. The pattern is split on a decoded separator, and the part starting with the
	 * marker is the wildcard. Candidates are the children of the folder before the first marker. A
	 * regex built from the parts up to the wildcard, with the marker removed, must be found in a
	 * child's root-relative path. With parts A, W, C, a child named N then resolves to root plus
	 * A, N, C.
	 */
	private void scanDefaultCacheMatch(AppRecord record) {
		if (cancelled || !record.pathPattern.contains(StringDecoder.decode(""))) {
			return;
		}
		String parentPath = record.pathPattern.substring(0, record.pathPattern.indexOf(StringDecoder.decode("")));
		String[] parts = record.pathPattern.split(StringDecoder.decode(""));
		for (String rootPath : storageRoots) {
			if (cancelled) {
				return;
			}
			String parentDirPath = rootPath + parentPath;
			File parentDir = new File(parentDirPath);
			if (!parentDir.exists()) {
				continue;
			}
			File[] list = parentDir.listFiles();
			if (list == null || list.length == 0) {
				continue;
			}
			int size = list != null ? list.length : 0;
			for (int i = 0; i < size; i++) {
				File file = list[i];
				if (cancelled) {
					return;
				}
				if (file == null || !file.exists()) {
					continue;
				}
				String relativePath = pathResolver.stripKnownPrefix(this.storageRoots, file.getAbsolutePath());
				StringBuilder builder = new StringBuilder();
				for (int j = 0; j < parts.length; j++) {
					if (cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(parts[j])) {
						builder.append(StringDecoder.decode("")).append(parts[j]);
					}
					if (parts[j].startsWith(StringDecoder.decode(""))) {
						break;
					}
				}
				if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), ""))
						.matcher(relativePath).find()) {
					continue;
				}
				StringBuilder resolvedPath = new StringBuilder();
				String[] resolvedParts = new String[parts.length];
				for (int k = 0; k < parts.length; k++) {
					if (cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(parts[k]) && parts[k].startsWith(StringDecoder.decode(""))) {
						resolvedParts[k] = file.getName();
					} else {
						resolvedParts[k] = parts[k];
					}
				}
				for (String part : resolvedParts) {
					if (!TextUtils.isEmpty(part)) {
						resolvedPath.append(StringDecoder.decode("")).append(part);
					}
				}
				File matchedFile = new File(rootPath + resolvedPath.toString());
				if (!matchedFile.exists()) {
					continue;
				}
				String appName = record.appName;
				String packageName = record.packageName;
				String folderName = record.folderName;
				String pathPattern = record.pathPattern;
				// cacheFlag 1 means a cache item, selected at level 2. Any other value gives level
				// 1 and an unselected item.
				boolean isCache = 1 == record.cacheFlag;
				if (TextUtils.isEmpty(appName)) {
					appName = AppUtils.getAppLabel(context, packageName);
					if (TextUtils.isEmpty(appName)) {
						appName = StringDecoder.decode("");
					}
				}
				JunkItem item = new JunkItem(2, null, 0L, packageName, isCache ? 2 : 1, isCache, folderName,
						AppUtils.sanitizeText(appName).replaceAll("", "") + context.getString(R.string.junk_suffix),
						matchedFile.getAbsolutePath(), null);
				item.kind = 0;
				// These items carry the rule pattern and are flagged as pattern matches, unlike
				// the items built by addAppCacheJunk.
				item.pathPattern = pathPattern;
				item.matchedByPattern = true;
				long size1 = item.size = fileSize(matchedFile);
				// Same posting rule as addAppCacheJunk: a folder needs at least one entry, and a
				// file needs a positive size.
				if (matchedFile.isDirectory()) {
					try {
						File[] files = matchedFile.listFiles();
						if (files != null && files.length > 0) {
							postJunkItem(item);
						}
					} catch (OutOfMemoryError err) {
						err.printStackTrace();
					}
				} else if (size1 > 0L) {
					postJunkItem(item);
				}
			}
		}
	}

	/**
	 * For each installed package that has rules, every rule not whitelisted under any root is
	 * applied. flags 0 reports the fixed path under each root where it exists. Other flags pass
	 * the regex whitelist check and then go to scanDefaultCacheMatch. An exception from one rule
	 * does not stop the others.
	 */
	private void scanPackageRules() {
		Iterator iterator = appFolders.keySet().iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (cancelled) {
				break;
			}
			if (!TextUtils.isEmpty(packageName)) {
				packageName = packageName.trim();
				// The trimmed name must still be a key with a non-null value, so names padded with
				// spaces are skipped.
				if (appFolders.get(packageName) != null && packageRules.containsKey(packageName)) {
					Iterator iterator1 = packageRules.get(packageName).iterator();
					while (iterator1.hasNext()) {
						AppRecord record = (AppRecord) iterator1.next();
						boolean excluded = false;
						for (Iterator excludedIterator = storageRoots.iterator();
							 excludedIterator.hasNext(); ) {
							String root = (String) excludedIterator.next();
							if (isExcludedPath(root + record.pathPattern, null)) {
								excluded = true;
								break;
							}
						}
						if (excluded) {
							continue;
						}
						if (record.flags == 0) {
							postScannedPath(record.pathPattern);
							for (Iterator rootIterator = storageRoots.iterator(); rootIterator.hasNext(); ) {
								String root1 = (String) rootIterator.next();
								File directory = new File(root1 + record.pathPattern);
								if (directory.exists()) {
									addAppCacheJunk(directory, AppUtils.getAppLabel(context, record.packageName),
											record.packageName, record.folderName, 1 == record.cacheFlag);
								}
							}
						} else {
							boolean matched = false;
							for (Iterator matchIterator = storageRoots.iterator();
								 matchIterator.hasNext(); ) {
								String root = (String) matchIterator.next();
								if (isExcludedPath(root + record.pathPattern, packageRules.get(packageName))) {
									matched = true;
									break;
								}
							}
							if (matched) {
								continue;
							}
							try {
								scanDefaultCacheMatch(record);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requires ResidualScanTask to have created emptyDirs, logFiles and tempFiles first, since
	 * clearing a null set throws. The 30-second budget in scanFileTree starts here and covers all
	 * roots together.
	 */
	private void scanResidualRoots() {
		scanStartTime = System.currentTimeMillis();
		emptyDirs.clear();
		logFiles.clear();
		tempFiles.clear();

		// The primary external storage path is added to the roots. The set keeps that path from
		// being walked twice when the same string is also in storageRoots.
		Set<String> rootPaths = new HashSet<>();
		rootPaths.add(Environment.getExternalStorageDirectory().getPath());
		if (storageRoots != null) {
			Iterator iterator = storageRoots.iterator();
			while (iterator.hasNext()) {
				String root = (String) iterator.next();
				rootPaths.add(root);
			}
		}

		for (String root : rootPaths) {
			if (cancelled) {
				return;
			}
			// A root is skipped when it is whitelisted, when its lower-cased path contains one
			// decoded substring, or when its path contains another.
			if (!TextUtils.isEmpty(root) && !isExcludedPath(root, null)
					&& !root.toLowerCase().contains(StringDecoder.decode(""))) {
				File rootFile = new File(root);
				if (rootFile.exists() && rootFile.isDirectory()
						&& !rootFile.getPath().contains(StringDecoder.decode(""))) {
					try {
						// A root with content is walked. An empty root is itself reported as an
						// empty folder.
						if (rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
							scanFileTree(rootFile);
							continue;
						}
						postScannedPath(root);
						emptyDirs.add(root);
					} catch (OutOfMemoryError err) {
						err.printStackTrace();
					}
				}
			}
		}
		// Each collection becomes one aggregate item, and only when it is non-empty.
		if (emptyDirs.size() > 0) {
			addEmptyFolderJunk(emptyDirs);
		}

		if (logFiles.size() > 0) {
			addLogJunk(logFiles);
		}

		if (tempFiles.size() > 0) {
			addTempFilesJunk(tempFiles);
		}
	}

	/**
	 * Same part-by-part resolution as scanDefaultCacheMatch, but each match is reported as
	 * leftover files under the removed package and its recorded app name. An OutOfMemoryError
	 * abandons the current root.
	 */
	private void scanResidualChildren(AppRecord record, String packageName, String appName) {
		if (cancelled) {
			return;
		}

		if (!record.pathPattern.contains(StringDecoder.decode(""))) {
			return;
		}

		String parentPath = record.pathPattern.substring(0, record.pathPattern.indexOf(StringDecoder.decode("")));
		String[] parts = record.pathPattern.split(StringDecoder.decode(""));
		for (String base : storageRoots) {
			if (cancelled) {
				return;
			}
			String parentDirPath = base + parentPath;
			File parentDir = new File(parentDirPath);
			if (!parentDir.exists()) {
				continue;
			}
			try {
				File[] files = parentDir.listFiles();
				if (files == null || files.length == 0) {
					continue;
				}
				for (File child : files) {
					if (cancelled) {
						return;
					}
					if (child == null || !child.exists()) {
						continue;
					}
					String relativePath = pathResolver.stripKnownPrefix(storageRoots, child.getAbsolutePath());
					StringBuilder builder = new StringBuilder();
					for (int j = 0; j < parts.length; j++) {
						if (cancelled) {
							return;
						}
						if (!TextUtils.isEmpty(parts[j])) {
							builder.append(StringDecoder.decode("") + parts[j]);
						}
						if (parts[j].startsWith(StringDecoder.decode(""))) {
							break;
						}
					}
					if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), "")).matcher(relativePath).find()) {
						continue;
					}
					StringBuilder resolvedPath = new StringBuilder();
					String[] resolvedParts = new String[parts.length];
					for (int k = 0; k < parts.length; k++) {
						if (cancelled) {
							return;
						}
						if (!TextUtils.isEmpty(parts[k]) && parts[k].startsWith(StringDecoder.decode(""))) {
							resolvedParts[k] = child.getName();
						} else {
							resolvedParts[k] = parts[k];
						}
					}
					for (String part : resolvedParts) {
						if (!TextUtils.isEmpty(part)) {
							resolvedPath.append(StringDecoder.decode("")).append(part);
						}
					}

					File matchedFile = new File(base + resolvedPath.toString());
					if (matchedFile.exists()) {
						addFileJunk(matchedFile, packageName, appName, fileSize(matchedFile));
					}
				}
			} catch (OutOfMemoryError err) {
			}
		}
	}

	/**
	 * Recursive walk behind scanResidualRoots. It stops once 30 seconds have passed since
	 * scanStartTime, and descends only folders whose folderDepth is 1 to 6. It skips paths
	 * containing a decoded substring and two decoded child names. Folders that list nothing become
	 * empty-folder candidates. Files with the log suffix go to logFiles, and files with either
	 * temp suffix go to tempFiles.
	 */
	private void scanFileTree(File file) {
		if (cancelled) {
			return;
		}

		if (System.currentTimeMillis() - scanStartTime > 30000L) {
			return;
		}

		if (file == null || !file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			// A root has depth 1, so root/a/b/c/d/e is the deepest folder visited. Deeper folders
			// are neither walked nor reported as empty.
			if (!file.getPath().contains(StringDecoder.decode("")) && folderDepth(file) != 0 && folderDepth(file) <= 6) {
				File[] subFiles = null;
				try {
					subFiles = file.listFiles();
				} catch (OutOfMemoryError er) {
				}

				try {
					// A folder with children returns after this loop, so only folders whose
					// listing is empty or null reach the empty-folder checks.
					if (subFiles != null && subFiles.length != 0) {
						for (File child : subFiles) {
							if (cancelled || System.currentTimeMillis() - scanStartTime > 30000L) {
								return;
							}
							try {
								if (child != null && child.exists() &&
										!child.getName().equals(StringDecoder.decode("")) &&
										!child.getName().equals(StringDecoder.decode(""))) {
									scanFileTree(child);
								}
							} catch (Exception ex) {
								// An exception from one child ends this folder's loop instead of
								// moving on to the next child.
								ex.printStackTrace();
								return;
							}
						}
						return;
					}
				} catch (OutOfMemoryError err) {
					return;
				}
				// empty folder: skip it when a listed keyword appears in its path
				for (String folder : StringListBuilder.buildKeptFolderKeywords()) {
					if (file.getAbsolutePath().toLowerCase().contains(folder.toLowerCase())) {
						return;
					}
				}
				// Whitelisted folders, and folders whose lower-cased path contains a decoded
				// substring, are not reported.
				if (!isExcludedPath(file.getAbsolutePath(), null)
						&& file.getAbsolutePath().toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
					postScannedPath(file.getAbsolutePath());
					emptyDirs.add(file.getAbsolutePath());
				}
			}
		} else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			String key = file.getAbsolutePath();
			List<String> peakPatterns = new ArrayList<>();
			peakPatterns.add(StringDecoder.decode(""));
			Iterator<String> patternIterator = peakPatterns.iterator();
			while (patternIterator.hasNext() && !key.contains(patternIterator.next())) {
			}
			logFiles.add(file.getAbsolutePath());
		} else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))
				|| file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			tempFiles.add(file.getAbsolutePath());
		}
	}

	/**
	 * Clears the cancel and reported flags, then starts each phase unless EcJCActivity's matching
	 * stop flag is set. The threads run concurrently with no fixed order between phases. A second
	 * call on the same instance throws IllegalThreadStateException for any thread that was already
	 * started.
	 */
	public final void startScan() {
		Log.i(TAG, StringDecoder.decode(""));
		cancelled = false;
		junkReported = false;
		if (!EcJCActivity.isStopSystemCacheScan) {
			systemCacheScanThread.start();
		}
		if (!EcJCActivity.isStopApkScan) {
			mainScanThread.start();
		}
		if (!EcJCActivity.isStopResidualScan) {
			residualScanThread.start();
		}
		if (!EcJCActivity.isStopCacheScan) {
			cacheScanThread.start();
		}
	}

	/**
	 * Posts every phase-done count and the closing markers at once, so listeners finish without
	 * waiting. Running threads see cancelled and stop posting, and the same flag suppresses their
	 * own done counts.
	 */
	public final void cancelScan() {
		cancelled = true;
		scanFinished = true;
		EventBus.getDefault().post(new CountHolder(5));
		EventBus.getDefault().post(new CountHolder(3));
		EventBus.getDefault().post(new CountHolder(4));
		EventBus.getDefault().post(new CountHolder(2));
		EventBus.getDefault().post(new UnitMarker());
		EventBus.getDefault().post(new ValueHolder(2));
	}

	/**
	 * Runs the residual phase in this order: leftovers of removed apps, the per-child folder scan,
	 * then the tree walk. A JSONException skips only the first step.
	 */
	private final class ResidualScanTask implements Runnable {
		@Override
		public final void run() {
			try {
				scanUninstalledResidual(JunkScanner.this);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			JunkScanner.this.scanTencentCaches();
			try {
				// The fresh sets must exist before scanResidualRoots clears and fills them, and
				// before the aggregate items take them by reference.
				emptyDirs = new HashSet<>();
				logFiles = new HashSet<>();
				tempFiles = new HashSet();
				scanResidualRoots();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			notifyResidualScanDone(JunkScanner.this);
		}
	}

	/**
	 * Runs the cache phase: rule folders of installed packages, followed by the phase's done
	 * count.
	 */
	private final class CacheScanTask implements Runnable {
		@Override
		public final void run() {
			scanPackageRules();
			JunkScanner.this.notifyCacheScanDone();
		}
	}

	private final class SystemCacheScanTask implements Runnable {
		@Override
		public final void run() {
			// junkGroups must exist before prepareScan hands it to each PackageCacheObserver.
			junkGroups = Collections.synchronizedList(new ArrayList<CleanInfo>());
			prepareScan(JunkScanner.this);
			// Polls every 50 ms until scannedCount reaches the app count, the phase is marked
			// finished, or 30 seconds have passed since prepareScan. With 120 apps and no results
			// arriving, the loop exits after about 30 seconds.
			while (scannedCount < appFolders.size() && !scanFinished &&
					System.currentTimeMillis() - phaseStartTime <= 30000L) {
				try {
					Thread.sleep(50L);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// junkReported makes the total post at most once per started scan.
			if (!junkReported) {
				junkReported = true;
				scanFinished = true;
				postSizeTotal(JunkScanner.this, totalJunkSize);
				if (instanceId == instanceCounter && !cancelled) {
					EventBus.getDefault().post(new CountHolder(5));
				}
			}
		}
	}

	/**
	 * Runs the main phase in order: APK files, rule and family folders, the game label table, then
	 * DCIM thumbnails. Each step starts only after the previous one returns.
	 */
	private final class MainScanTask implements Runnable {
		@Override
		public final void run() {
			scanApkFiles(JunkScanner.this);
			runAllScans();
			scanGameLabelFolders(JunkScanner.this);
			scanDcimFolder(JunkScanner.this);
			notifyMainScanDone(JunkScanner.this);
		}
	}
}

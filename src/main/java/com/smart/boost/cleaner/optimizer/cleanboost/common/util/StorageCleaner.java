/*
 * Path checks and storage cleanup. startCleanup runs CleanupTask on a background thread. The task
 * first renames listed folders on external storage, then reflectively calls a PackageManager
 * method with Long.MAX_VALUE and a RemoveObserver, whose callback repeats the same renames. The
 * other static methods are separate predicates that test a path against decoded keywords, regexes,
 * package names or path segments.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.DefaultPaths;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageCleaner {

	/**
	 * Returns at once; the work runs on a MIN_PRIORITY thread, and nothing reports when it
	 * finishes.
	 */
	public static void startCleanup(Context context) {
		Thread thread = new Thread(new CleanupTask(context));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * 重命名外部存储中的目录
	 */
	public static void renameFolders() {
		/*
		 * fixme 注意这个方法需要写权限
		 */
		try {
			// The pass runs only when the storage state equals the decoded value; any exception
			// ends it silently.
			String sd_status = Environment.getExternalStorageState();
			if (sd_status.equals(StringDecoder.decode(""))) {
				File sdFile = Environment.getExternalStorageDirectory();// sd卡路径
				List folderNames = StorageCleaner.getFolderNames();

				Iterator iterator = folderNames.iterator();
				while (iterator.hasNext()) {
					String s = (String) iterator.next();
					// Source and destination are each built from the storage root, a decoded
					// folder, then the listed name plus a decoded suffix. Only existing
					// directories are renamed, and a false result from renameTo is ignored.
					File file = new File(sdFile.getAbsolutePath()
							+ File.separator + StringDecoder.decode("") + File.separator
							+ s + StringDecoder.decode(""));
					if (file.exists() && file.isDirectory()) {
						File dest = new File(sdFile.getAbsolutePath()
								+ File.separator + StringDecoder.decode("") + File.separator
								+ s + StringDecoder.decode(""));
						file.renameTo(dest);
					}
				}

			}
		} catch (Exception e) {}
	}

	/**
	 * 获取路径匹配用的正则表达式
	 */
	public static List<String> getPathPatterns() {
		// Builds a fresh list of two decoded regexes on each call, for matchesAnyPattern.
		List<String> paths = new ArrayList<String>();

		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		return paths;
	}

	public static List<String> getFolderNames() {
		// Sixteen decoded folder names, rebuilt on each call; both rename passes iterate them.
		List<String> paths = new ArrayList<String>();
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		paths.add(StringDecoder.decode(""));
		return paths;
	}

	public static boolean matchesRegex(String regex, String input) {
		// find() accepts a match anywhere in input, not only a full match, and the regex is
		// compiled again on each call.
		return Pattern.compile(regex).matcher(input).find();
	}

	/**
	 * 路径是否包含关键字
	 */
	public static boolean containsJunkKeyword(String inputPath) {
		// Only the path is lowercased before the substring test, and the first keyword found
		// returns true.
		for (String keyword : DefaultPaths.getDefaultPaths()) {
			if (inputPath.toLowerCase().contains(keyword))
				return true;
		}
		return false;
	}

    /**
     * 路径是否匹配内置的正则表达式之一
     */
    public static boolean matchesPresetPattern(String inputPath) {
        // Seven decoded regexes rebuilt on each call; the first partial match by find() returns
        // true.
        List pathsSet = new ArrayList();
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        pathsSet.add(StringDecoder.decode(""));
        Iterator iterator = pathsSet.iterator();
        while (iterator.hasNext()) {
            String newPath = (String) iterator.next();
            Matcher matcher = Pattern.compile(newPath).matcher(inputPath);
            if (matcher.find())
                return true;
        }
        return false;
    }

	/**
	 * tag 含有指定关键字或等于 packageNameList 中的一项时返回 true，其余情况返回 false
	 */
	public static boolean isInWhitelist(Context context, String tag, List<String> packageNameList, boolean flag) {
		// With flag false, a tag containing the decoded keyword returns true at once and an empty
		// list returns false. With flag true, the keyword test is skipped and only an exact,
		// case-sensitive list entry counts.
		if (!flag) {
			if (tag.toLowerCase().contains(StringDecoder.decode("")))
				return true;
			if (packageNameList.size() == 0)
				return false;
		}

		Iterator iterator = packageNameList.iterator();
		while (iterator.hasNext()) {
			String item = (String) iterator.next();
			if (tag.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * path 的路径段是否比 prefix 多，且以 prefix 的各段开头
	 */
	public static boolean matchesPathPrefix(String prefix, String path) {

		// Both strings are split on the same decoded separator and empty pieces are dropped, so
		// leading or doubled separators add no segments.
		String[] inputElements = path.split(StringDecoder.decode(""));
		String[] pathSegments = prefix.split(StringDecoder.decode(""));

		if ((inputElements == null || pathSegments == null)
				|| (inputElements.length == 0 || pathSegments.length == 0))
			return false;

		List<String> inputList = new ArrayList<String>();
		for (String s : inputElements) {
			if (!TextUtils.isEmpty(s)) {
				inputList.add(s.trim());
			}
		}

		List<String> pathList = new ArrayList<String>();
		for (String s : pathSegments) {
			if (!TextUtils.isEmpty(s)) {
				pathList.add(s.trim());
			}
		}

		// The path needs strictly more trimmed segments than the prefix, e.g. prefix [a, b]
		// matches [a, b, c] but not [a, b] or [a, x, c].
		if (inputList.size() <= pathList.size())
			return false;

		for (int i = 0; i < pathList.size(); i++) {
			if (!pathList.get(i).equals(inputList.get(i)))
				return false;
		}
		return true;
	}

    public static boolean matchesAnyPattern(String inputPath) {
        List patterns = getPathPatterns();
        Iterator iterator = patterns.iterator();
        while (iterator.hasNext()) {
            String pattern = (String) iterator.next();
            Matcher matcher = Pattern.compile(pattern).matcher(inputPath);
            if (matcher.find())
                return true;
        }
        return false;
    }

	/**
	 * Runnable behind startCleanup; it keeps the caller's context for the PackageManager lookup.
	 */
	final static class CleanupTask implements Runnable {
		final Context context;

		CleanupTask(Context context) {
			this.context = context;
		}

		@Override
		public final void run() {
			StorageCleaner.renameFolders();
			PackageManager pm = context.getPackageManager();
			try {
				// Looks up a public method of the runtime PackageManager class by decoded name,
				// taking a long and an IPackageDataObserver. getMethod throws instead of returning
				// null when the method is absent, and that exception is only printed.
				Method method = pm.getClass().getMethod(StringDecoder.decode(""), long.class,
						IPackageDataObserver.class);
				if (method != null) {
					Long dataSizeObj = Long.valueOf(Long.MAX_VALUE);
					method.invoke(pm, dataSizeObj,
							new RemoveObserver());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Binder callback: when the reflected call reports completion, it runs the same rename
		 * pass as renameFolders, whatever packageName or succeeded say.
		 */
		final class RemoveObserver extends IPackageDataObserver.Stub {

			@Override
			public final void onRemoveCompleted(String packageName, boolean succeeded) {
				try {
					String sd_status = Environment.getExternalStorageState();
					if (sd_status.equals(StringDecoder.decode(""))) {
						File sdFile = Environment.getExternalStorageDirectory();// sd卡路径
						List folderNames = StorageCleaner.getFolderNames();

						Iterator iterator = folderNames.iterator();
						while (iterator.hasNext()) {
							String s = (String) iterator.next();
							File file = new File(sdFile.getAbsolutePath()
									+ File.separator + StringDecoder.decode("")
									+ File.separator + s + StringDecoder.decode(""));
							if (file.exists() && file.isDirectory()) {
								File dest = new File(sdFile.getAbsolutePath()
										+ File.separator + StringDecoder.decode("")
										+ File.separator + s + StringDecoder.decode(""));
								file.renameTo(dest);
							}
						}

					}
				} catch (Exception e) {}

			}

		}

	}

}

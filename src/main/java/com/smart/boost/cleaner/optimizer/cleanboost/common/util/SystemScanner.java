/*
 * Queries the device through Context, PackageManager and ActivityManager. It formats byte sizes
 * for display, probes whether a directory is writable, finds the foreground and launcher packages,
 * maps installed packages to labels, lists usable storage roots, and checks whether a package has
 * a running process or service. canWriteDir, stripKnownPrefix, the package lookups and
 * listStorageRoots catch exceptions and return false, the input path, an empty string or a
 * possibly partial collection. listStorageRoots depends on canWriteDir, and the two running checks
 * overwrite the shared activityManager field on each call.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemScanner {
    Context context;
    PackageManager packageManager;
    public long cacheBytes = 0L;
    public long appBytes = 0L;
    public long dataBytes = 0L;
    public long sdBytes = 0L;
    long tempBytes = 0L;
    long logBytes = 0L;
    long thumbBytes = 0L;
    long residualBytes = 0L;
    long obbBytes = 0L;
    long adBytes = 0L;
    long apkBytes = 0L;
    long otherBytes = 0L;
    List runningList = new ArrayList();
    List candidateList = new ArrayList();
    private int scanCount = 0;
    private ActivityManager activityManager;
    private double gbFactor = 1.073741824D;

    public SystemScanner(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public static String formatSize(Context context, long value) {
        if (context == null) {
            return "";
        } else {
            // unit starts at kilobytes and the first division leaves it there, so values up to 900
            // show as-is in KB; each later step past 900 divides by 1024 and moves to MB, then GB.
            int unit = R.string.kb;
            float size = (float) value;
            if (size > 900.0F) {
                size /= 1024.0F;
            }

            if (size > 900.0F) {
                size /= 1024.0F;
                unit = R.string.mb;
            }

            if (size > 900.0F) {
                size /= 1024.0F;
                unit = R.string.gb;
            }

            String result;
            // Trace: 1,000,000 becomes 976.6 after the first step and 0.95 after the second, with
            // unit MB, so the below-1 pattern is used; the three patterns cover sizes under 1,
            // under 10 and larger.
            if (size < 1.0F) {
                result = String.format(StringDecoder.decode(""), size);
            } else if (size < 10.0F) {
                result = String.format(StringDecoder.decode(""), size);
            } else {
                result = String.format(StringDecoder.decode(""), size);
            }

            return result + context.getString(unit);
        }
    }

    public final boolean canWriteDir(String path) {
        boolean result = false;

        try {
            // Creates a probe file in the directory and deletes it; success only means neither
            // call threw, since the results of createNewFile and delete are not used.
            File probe = new File(new File(path), StringDecoder.decode(""));
            if (!probe.exists()) {
                probe.createNewFile();
            }

            probe.delete();
            result = true;
        } catch (Exception ignore) {
        }

        return result;
    }

    public final String stripKnownPrefix(List<String> prefixes, String path) {
        try {
            Iterator<String> iter = prefixes.iterator();

            while (true) {
                if (!iter.hasNext()) {
                    return path;
                }

                String prefix = iter.next();
                // A prefix counts if it appears anywhere in path, but the cut always removes
                // prefix.length() chars from the front, and only the first match is applied, e.g.
                // ["/a"] with "/a/b" gives "/b".
                if (path.indexOf(prefix) != -1) {
                    path = path.substring(prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            // On an exception, such as a null list, the path is returned unchanged.
            e.printStackTrace();
        }

        return path;
    }

    public final String getForegroundPackage() {
        String packageName = "";

        try {
            // API 21 and later take the first process with foreground importance; older releases
            // read the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > 20) {
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
                List processes = activityManager.getRunningAppProcesses();
                for (Object item : processes) {
                    ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) item;
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = process.processName;
                        break;
                    }
                }
            } else {
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
                List tasks = activityManager.getRunningTasks(1);
                ComponentName component = ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity;
                packageName = component.getPackageName();
            }
        } catch (Exception ignore) {
        }

        // Empty when no process is in the foreground or the query throws.
        return packageName;
    }

    public final String getLauncherPackage() {
        String packageName = "";

        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            // A null resolution throws on the field access and is caught, which leaves the empty
            // string.
            ResolveInfo interestingInfo = this.context.getPackageManager().resolveActivity(intent, 65536);
            packageName = interestingInfo.activityInfo.packageName;
        } catch (Exception ignored) {
        }

        return packageName;
    }

    public final Map getInstalledAppLabels() {
        HashMap map = new HashMap();

        try {
            PackageManager packageManager = this.context.getPackageManager();
            List packages = packageManager.getInstalledPackages(0);

            for (Object aPackage : packages) {
                PackageInfo packageInfo = (PackageInfo) aPackage;

                try {
                    // Labels are stored lowercased in the default locale and keyed by package
                    // name; a package whose label fails is skipped without stopping the loop.
                    String name = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
                    if (!TextUtils.isEmpty(name)) {
                        name = name.toLowerCase();
                    }

                    map.put(packageInfo.packageName, name);
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            // An outer failure keeps the entries already added.
            e.printStackTrace();
        }

        return map;
    }

    public final List<String> listStorageRoots() {
        List<String> result = new ArrayList<>();

        try {
            if (Build.VERSION.SDK_INT > 10) {
                StorageVolumeReader sm = new StorageVolumeReader(this.context);
                Object[] volumes = sm.getVolumeList();

                for (Object volume : volumes) {
                    String dir = ReflectionHelper.invokeStringGetter(volume);
                    // Each volume's string is used as a path, and five decoded values are excluded
                    // before the directory is tried.
                    if (!dir.equals(StringDecoder.decode("")) && !dir.equals(StringDecoder.decode("")) && !dir.equals(StringDecoder.decode("")) && !dir.equals(StringDecoder.decode("")) && !dir.equals(StringDecoder.decode(""))) {
                        File d = new File(dir);
                        // A volume is kept only if it lists at least one entry; from API 19 on it
                        // must also pass the canWriteDir probe, while older releases add it
                        // directly.
                        if (d.listFiles() != null && d.listFiles().length > 0) {
                            if (Build.VERSION.SDK_INT < 19) {
                                result.add(dir);
                            } else if (this.canWriteDir(dir)) {
                                result.add(dir);
                            }
                        }
                    }
                }
            } else {
                String state = Environment.getExternalStorageState();
                // Before API 11 only the primary external storage is checked, and only when its
                // state equals the decoded value.
                if (state.equals(StringDecoder.decode(""))) {
                    File sd = Environment.getExternalStorageDirectory();
                    if (sd.listFiles() != null && sd.listFiles().length > 0) {
                        result.add(sd.getPath());
                    }
                }
            }
        } catch (Exception | OutOfMemoryError error) {
        }

        try {
            // Fallback when nothing qualified: the primary external storage directory is added if
            // it has entries, so the list is empty only when that check also fails.
            if (result.size() == 0) {
                File e = Environment.getExternalStorageDirectory();
                if (e.listFiles() != null && e.listFiles().length > 0) {
                    result.add(e.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError error) {
        }

        return result;
    }

    public final boolean isPackageRunning(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Reassigns the shared activityManager field on every call.
            activityManager = (ActivityManager) context
                    .getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                // pkgList holds each package loaded into that process, so a package hosted in
                // another app's process also counts as running.
                String[] pkgNameList = appProcess.pkgList;

                if (pkgNameList == null) {
                    continue;
                }

                for (String pkgName : pkgNameList) {
                    if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)) {
                        return true;
                    }
                }
            }
        }

        // Also false for a null or empty name.
        return false;

    }

    /**
     * Check whether a running service belongs to the given package
     */
    public final boolean isServiceRunning(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            activityManager = (ActivityManager) context
                    .getSystemService(StringDecoder.decode(""));
            // Integer.MAX_VALUE asks for every running service with no cap.
            List<ActivityManager.RunningServiceInfo> runningService = activityManager
                    .getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo service : runningService) {
                String name = service.service.getPackageName();
                if (name != null) {
                    // When the package name contains the decoded separator, only the text before
                    // the first split match is compared; split treats that separator as a regular
                    // expression.
                    if (name.contains(StringDecoder.decode(""))) {
                        name = name.split(StringDecoder.decode(""))[0];
                    }

                    if (!TextUtils.isEmpty(name)) {
                        if (name.equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        // False for an empty name or when no service package matches.
        return false;
    }
}

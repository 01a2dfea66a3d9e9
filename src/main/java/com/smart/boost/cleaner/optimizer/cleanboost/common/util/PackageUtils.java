/*
 * Builds three sets of package names for callers. getSystemPackages asks the PackageManager for
 * every installed package and keeps those whose application carries the system flag, minus the
 * names in the list from StringListBuilder.buildExcludedSystemPackages. getSafePackages and
 * getCriticalPackages need no Context and fill fresh sets from StringDecoder.decode results. Each
 * call allocates a new set that the caller owns and may modify. The methods share no state and
 * need no call order.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageUtils {

    /**
     * Returns an empty or partial set instead of throwing. Any exception inside the try ends the
     * loop, and the names gathered so far are returned; one cause is a package whose
     * applicationInfo is null.
     */
    public static Set<String> getSystemPackages(Context context) {
        Set<String> systemPackages = new HashSet<String>();
        try {
            PackageManager pm = context.getPackageManager();
            // Flags of 0 request no extra package details, and only applicationInfo, packageName
            // and flags are read below.
            List<PackageInfo> apps = pm.getInstalledPackages(0);
            int size = apps.size();

            // Built once before the loop rather than per package. contains on this ArrayList is a
            // linear scan, so the filter costs list size times package count.
            ArrayList<String> excludedPackages = StringListBuilder.buildExcludedSystemPackages();
            for (int i = 0; i < size; i++) {
                PackageInfo info = apps.get(i);
                ApplicationInfo appInfo = info.applicationInfo;
                // Masks the single FLAG_SYSTEM bit, so a package counts as system when that bit is
                // set, whatever its other flags are.
                boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                // A system package whose name is on the excluded list never reaches the result.
                // Because the result is a HashSet, a name seen twice is stored once.
                if (isSystem && !excludedPackages.contains(appInfo.packageName)) {
                    systemPackages.add(appInfo.packageName);
                }
            }
        } catch (Exception ex) {
        }
        return systemPackages;
    }

    /**
     * Each add stores one decoded string, and the HashSet drops repeats, so the returned size can
     * be smaller than the number of add calls. The set is rebuilt on every call, so a caller that
     * checks membership often can keep one result instead of calling again.
     */
    public static Set<String> getSafePackages() {
        Set<String> safe = new HashSet<String>();
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        safe.add(StringDecoder.decode(""));
        return safe;
    }

    /**
     * Same pattern as getSafePackages with four decoded entries; duplicates collapse, so the set
     * holds at most four names.
     */
    public static Set<String> getCriticalPackages() {
        Set<String> critical = new HashSet<String>();
        critical.add(StringDecoder.decode(""));
        critical.add(StringDecoder.decode(""));
        critical.add(StringDecoder.decode(""));
        critical.add(StringDecoder.decode(""));
        return critical;
    }
}

/*
 * Receives package size stats for one package and folds its cache size into the shared state of
 * its JunkScanner owner. Each callback overwrites owner.totalSize, adds to owner.totalJunkSize and
 * increments owner.scannedCount. While owner.scanFinished is false, it also appends a CleanInfo to
 * the shared list and reports the entry's label.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AppUtils;

import java.util.List;

final class PackageCacheObserver extends IPackageStatsObserver.Stub {
    final JunkScanner owner;
    String packageName;
    long size;
    private List<CleanInfo> junkList;

    public PackageCacheObserver(JunkScanner scanner, String pkgName, List<CleanInfo> list) {
        owner = scanner;
        size = 0L;
        packageName = pkgName;
        junkList = list;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGetStatsCompleted(PackageStats stats, boolean notify) {
        owner.pendingSize = 0L;
        // On API 14 or later, totalSize is cacheSize plus externalCacheSize, for example 3000 +
        // 2000 = 5000 bytes. Below 14 only cacheSize counts, and the reported label gets the
        // system_cache string in front.
        owner.totalSize = stats.cacheSize;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                owner.totalSize = owner.totalSize + stats.externalCacheSize;
                if (owner.totalSize > 0L) {
                    CleanInfo ci = new CleanInfo();
                    ci.name = AppUtils.getAppLabel(owner.context, packageName);
                    ci.packageName = packageName;
                    ci.cacheSize = owner.totalSize;
                    // Stats that arrive after the scan is finished still add to totalJunkSize but
                    // are not listed.
                    if (!owner.scanFinished) {
                        junkList.add(ci);
                        JunkScanner.reportScannedPath(owner, ci.name);
                    }
                }
                owner.totalJunkSize += owner.totalSize;
            } else {
                if (stats.cacheSize > 0L) {
                    CleanInfo ci = new CleanInfo();
                    ci.name = AppUtils.getAppLabel(owner.context, packageName);
                    ci.packageName = packageName;
                    ci.cacheSize = stats.cacheSize;
                    if (!owner.scanFinished) {
                        junkList.add(ci);
                        JunkScanner.reportScannedPath(owner, owner.context.getString(R.string.system_cache) + ci.name);
                    }
                }
                owner.totalJunkSize += stats.cacheSize;
            }
        } catch (Exception e) {
            // An exception while building the entry marks the owner's scan finished, so later
            // callbacks stop adding entries.
            owner.scanFinished = true;
        }

        // Incremented once per callback, including after an exception.
        owner.scannedCount += 1;
    }
}

/*
 * onCreate stores the application and its context in static fields and then calls
 * Initializer.init; getInstance and getContext return null until then. The rest is shared state:
 * public static fields that other code reads and writes, and private fields behind getters and
 * setters. Of all these, only getInstallAppMap is synchronized.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup.Initializer;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application: holds the app-wide context and the state the screens and the scan engine share.
 */
public class SmartApplication extends Application {
    public static SmartApplication instance;
    public static Context context;

    /** who started SBBoostService: 1 the splash, 2 a broadcast, 3 boot */
    public static int serviceFlag;
    public static String lastValuePath;
    public static int batteryLevel;
    public static int displayedBatteryLevel;
    public static int sharedProgress;
    public static List<CleanInfo> boostApkList;
    public static final String UNINSTALL_RESIDUAL_CACHE = "uninstall_residual_cache";

    private static final String GLOBAL_SETTINGS = "global_settings";

    private String screenName;
    private Map<String, ?> installAppMap;
    private final HashSet<String> observerApkList = new HashSet<>();
    private final Set<String> lastScanPathList = new HashSet<>();
    private boolean dbLoadingFinished;
    private boolean serviceRunning;
    private long lastScanTime;
    private List<BaseJunk> junks;
    private long fakeDataJcClean;
    private long fakeDataPbClean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before Initializer.init, so code it runs can already call
        // getInstance and getContext.
        instance = this;
        context = getApplicationContext();
        Initializer.init(this);
    }

    public static SmartApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The app shows no floating window of its own outside the lock screen, so there is none to close. */
    public static void closeFloatWindow() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public SharedPreferences getGlobalSettingPreference() {
        // Every call opens the same private "global_settings" file, so all callers read and write
        // one set of preferences.
        return getSharedPreferences(GLOBAL_SETTINGS, Context.MODE_PRIVATE);
    }

    /** package name → label of every installed app, read once from the package manager */
    public synchronized Map<String, ?> getInstallAppMap() {
        // The null check under synchronized loads the map once, even with callers on several
        // threads. It is never refreshed afterwards, so apps installed later do not appear in it
        // while this process lives.
        if (installAppMap == null) {
            installAppMap = new SystemScanner(this).getInstalledAppLabels();
        }
        return installAppMap;
    }

    public HashSet<String> getObserverApkList() {
        // The live set is returned, not a copy, so callers change the shared set; HashSet has no
        // locking of its own.
        return observerApkList;
    }

    public Set<String> getLastScanPathList() {
        return lastScanPathList;
    }

    public void setDBLoadingFinished(boolean finished) {
        dbLoadingFinished = finished;
    }

    public void setServiceRunning(boolean running) {
        serviceRunning = running;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setLastScanTime(long time) {
        lastScanTime = time;
    }

    public void setJunks(List<BaseJunk> junks) {
        this.junks = junks;
    }

    public void setFakeDataJcClean(long size) {
        fakeDataJcClean = size;
    }

    public void setFakeDataPbClean(long size) {
        fakeDataPbClean = size;
    }

    public long getAppInstallTime() {
        try {
            // firstInstallTime is in milliseconds since the epoch; 0 is returned if the package
            // manager cannot find this app's own package.
            return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

/*
 * Runs in the background and watches which app is in front, opening the password screen when that
 * app is in the locked list and has not been unlocked since the screen last turned off. A timer
 * task polls every 200 ms after a 500 ms delay. On Lollipop and later it reads usage stats, and on
 * earlier versions it reads the running task list. The locked list is loaded from LockedAppStore
 * at creation and reloaded by a content observer. A broadcast receiver records unlocked packages
 * and starts or stops polling as the screen turns on and off. Both package lists are shared
 * between the main thread and the timer thread.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

@SuppressWarnings("deprecation")
public class EcAppLockService extends Service {

    private Timer monitorTimer;
    private TimerTask monitorTask;
    private LockedAppStore lockedAppStore = null;
    /**
     * Volatile so that the timer thread sees the new list reference the observer assigns on the
     * main thread.
     */
    private volatile List<String> lockedPackages = null;
    /**
     * Holds the packages unlocked during the current screen-on period. The receiver adds to it and
     * clears it on the main thread while the timer thread reads it, which is why it is
     * synchronized.
     */
    private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());
    private String currentPackage;
    private String lastUsedPackage;
    private ContentObserver contentObserver;
    private BroadcastReceiver screenReceiver;
    private Intent verifyIntent;


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(StringDecoder.decode(""),
                StringDecoder.decode("") + Math.random());
        super.onCreate();

        // Each change notification replaces the whole list reference instead of editing the list
        // in place, so a tick reads either the old list or the new one.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                lockedPackages = lockedAppStore.getLockedPackages();
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                lockedPackages = lockedAppStore.getLockedPackages();
            }
        };
        // Registered with notifyForDescendants set to true, so changes on child URIs of this one
        // also trigger a reload.
        Uri uri = Uri.parse(StringDecoder.decode("")
                + LockedAppStore.class.getName());
        getContentResolver().registerContentObserver(uri, true, contentObserver);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The verify activity sends this action after a correct password, with the package
                // name as an extra.
                if (AppLockKeys.actionUnlock.equals(intent.getAction())) {
                    String packageName = intent.getStringExtra(AppLockKeys.keyPackageName);
                    unlockedPackages.add(packageName);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    startWatching();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // Emptying the set on screen off means every locked app must be unlocked again
                    // after the screen comes back on.
                    unlockedPackages.clear();
                    stopWatching();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppLockKeys.actionUnlock);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // From Tiramisu the receiver is not exported. On earlier versions, senders must instead
        // hold the unlock permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter, AppLockKeys.permissionUnlock, null);
        }

        lockedAppStore = new LockedAppStore(getBaseContext());
        // The list must be filled before startWatching, because the first tick reads it.
        lockedPackages = lockedAppStore.getLockedPackages();

        startWatching();

    }

    /**
     * Cancels any previous task and timer before creating new ones, so repeated screen-on
     * broadcasts leave a single poller. A cancelled Timer cannot be scheduled again, so a new one
     * is built each time.
     */
    private void startWatching() {
        try {
            if (monitorTask != null) {
                monitorTask.cancel();
                monitorTask = null;
            }
            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }
            monitorTask = new TimerTask() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        currentPackage = getTopActivityPackage(getBaseContext());
                    } else {
                        refreshLastUsedApp();
                        currentPackage = lastUsedPackage;
                    }
                    // The check repeats on every tick, so the verify activity is started again
                    // every 200 ms while a locked, not-yet-unlocked app stays in front.
                    if (lockedPackages.contains(currentPackage)) {
                        if (unlockedPackages.contains(currentPackage)) {
                            Log.d(StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                        } else {
                            verifyIntent = new Intent(getBaseContext(),
                                    EcAppPasswordVerifyActivity.class);
                            verifyIntent.putExtra(AppLockKeys.keyPackageName, currentPackage);
                            // An activity started from a service context needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(verifyIntent);
                        }
                    }
                }
            };
            monitorTimer = new Timer();
            // The first run comes after 500 ms, then one every 200 ms on the timer's own thread.
            monitorTimer.schedule(monitorTask, 500, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if polling is already stopped, because both fields are null-checked.
     */
    private void stopWatching() {
        try {
            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }
            if (monitorTask != null) {
                monitorTask.cancel();
                monitorTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queries daily usage stats over the last 10 seconds and keeps the package with the greatest
     * lastTimeUsed. Example: A at 1000 and B at 1500 are sorted by the TreeMap, lastKey is 1500,
     * and the result is B. Equal times overwrite each other. If the query yields nothing,
     * lastUsedPackage keeps its earlier value.
     */
    public void refreshLastUsedApp() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                        time - 10000, time);
                if (stats != null) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (!mySortedMap.isEmpty()) {
                        lastUsedPackage = mySortedMap.get(
                                mySortedMap.lastKey()).getPackageName();
                    }
                }
            }
    }

    @SuppressWarnings("deprecation")
    public static String getTopActivityPackage(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo task = tasks.get(0); // 第一个任务
        ComponentName topActivity = task.topActivity;
        return topActivity.getPackageName();
    }

    @Override
    public void onDestroy() {
        // Undoes the setup from onCreate: polling, the receiver and the content observer.
        stopWatching();
            unregisterReceiver(screenReceiver);
        getContentResolver().unregisterContentObserver(contentObserver);
    }
}

/*
 * Watches system broadcasts from inside SBBoostService and decides when to show a floating window
 * or start the unlock clean screen. The private constructor registers one receiver for a set of
 * actions. getInstance keeps a single instance until destroy clears it and unregisters. Each event
 * passes LockConfig checks and a ScheduleBean. Mode 0 stops, mode 1 needs a network and a
 * server-synced hour slot, and any other mode falls back to an enabled flag. The work then runs on
 * a Handler after a short delay. The cached launcher package list and the isLocked flag are shared
 * between the receiver and the helper methods.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config.LockConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.ScheduleBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report.ServerTimeSync;
import com.smart.boost.cleaner.optimizer.cleanboost.common.Constants;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LockCleanMonitor {
    
    /**
     * The owning service registers and unregisters the receiver, sends the follow-up broadcasts
     * and supplies the package manager and system services.
     */
    private SBBoostService service;
    /**
     * Set by getInstance and cleared by destroy, so the next getInstance call builds and registers
     * a fresh monitor; nothing here synchronizes access to it.
     */
    private static LockCleanMonitor instance = null;
    
    /**
     * Packages that answer the launcher query; filled in the constructor and refilled in the
     * home-check branch right before isHomeForeground compares against it.
     */
    private List<String> homePackages;
    
    /**
     * Starts true and is overwritten by several receiver branches from an intent extra; whenever
     * it becomes false the service sends a follow-up broadcast.
     */
    private boolean isLocked = true;
    private boolean paused = false;
    
    // 指定时间清理
    private void scheduleCleanIfNeeded(Context context) {
        // The enabled flag is read up front but only consulted when the schedule mode is neither 0
        // nor 1.
        boolean isUnlockCleanEnabled = LockConfig.isUnlockCleanEnabled(context);
        String schedule = LockConfig.getUnlockCleanSchedule(context);

        // Mode 0 turns the feature off regardless of the enabled flag.
        final ScheduleBean bean =new ScheduleBean(schedule);
        if (bean.mode == 0) {
            return;
        }
        if (bean.mode == 1) {
            // Mode 1 needs a network connection and a real window; equal start and end hours count
            // as no window, so nothing runs.
            if (!CommonUtils.isNetworkAvailable(context)) {
                return;
            }
            if (bean.startHour == bean.endHour) {
                return;
            }
            // Runs 2 seconds later on a Handler for the calling thread's looper; the
            // recent-handled test is repeated at that moment, so a clean that started in between
            // suppresses this one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int slot = ServerTimeSync.getInstance(context).getTimeSlot();
                    if (isRecentlyHandled(context)) {
                        return;
                    }
                    // Plain window, inclusive at both ends: start 9 and end 17 launch at slot 12
                    // but not at slot 18.
                    if (bean.endHour >= bean.startHour) {
                        if (slot >= bean.startHour && slot <= bean.endHour) {
                            launchLockClean(context);
                        }
                        
                    } else {
                        // Window that wraps past midnight: with start 22 and end 6, slot 23 passes
                        // the first half, slot 3 passes the second, and slot 12 passes neither.
                        if (slot >= bean.startHour && slot <= 24 || slot >= 0 && slot <= bean.endHour) {
                            launchLockClean(context);
                        }
                    }
                }
            }, 2000);
            return;
        }
        // Any mode other than 0 and 1 uses only the enabled flag, with no time window and no
        // network check.
        if (!isUnlockCleanEnabled) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecentlyHandled(context)) {
                    return;
                }
                // Exceptions from starting the clean are caught and printed on this path only; the
                // mode 1 task does not catch them.
                try {
                    launchLockClean(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            
            }
        }, 2000);
    }
    private void launchLockClean(Context context) {
        // A delay under one second, including 0 or a negative value, starts the activity at once,
        // and NEW_TASK lets a non-Activity context start it. Otherwise the tip window gets the
        // delay in milliseconds, so 3 seconds becomes 3000.
        int delaySeconds = LockConfig.getTipDelaySeconds(context);
        if (delaySeconds < 1) {
            Intent intent = new Intent(context, EcUnLockCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LockTipWindow.getInstance(context, delaySeconds * 1000).show();
        }
    }
    
    /**
     * True while the floating window is up or when the last clean was under 10000 ms ago: a clean
     * 4 s ago blocks, one 12 s ago does not.
     */
    private boolean isRecentlyHandled(Context context) {
        return LockFloatingWindow.showing
                || System.currentTimeMillis() - LockConfig.getLastCleanTime(context) < 10000;
    }
    
    /**
     * One receiver object is kept so that destroy unregisters exactly what the constructor
     * registered.
     */
    private final BroadcastReceiver receiver = new EventReceiver();
    
    class EventReceiver extends BroadcastReceiver {
        
        
        /**
         * Branches are tested in order and only the first one whose action matches runs; an action
         * that matches an earlier test never reaches a later one.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();

            if (StringDecoder.decode("").equals(action)) {
                // A paused clean stops this branch before any schedule work is done.
                if (LockConfig.isCleanPaused(context)) {
                    return;
                }

                boolean isLockEnabled = LockConfig.isFloatingWindowEnabled(context);
                String schedule = LockConfig.getFloatingWindowSchedule(context);
                final ScheduleBean bean = new ScheduleBean(schedule);
                if (bean.mode == 0) {
                    return;
                }
                if (bean.mode == 1) {
                    if (!CommonUtils.isNetworkAvailable(context)) {
                        return;
                    }
                    if (bean.startHour == bean.endHour) {
                        return;
                    }
                    // Starts a server time sync and reads the slot 500 ms later, so the slot
                    // reflects the sync only if it has finished by then.
                    ServerTimeSync.getInstance(context).sync();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int slot = ServerTimeSync.getInstance(context).getTimeSlot();
                            if (bean.endHour >= bean.startHour) {
                                if (slot >= bean.startHour && slot <= bean.endHour) {
                                    LockFloatingWindow.show(context);
                                }

                            } else {
                                if (slot >= bean.startHour && slot <= 24 || slot >= 0 && slot <= bean.endHour) {
                                    LockFloatingWindow.show(context);
                                }
                            }
                        }
                    }, 500);
                    return;
                }
                if (!isLockEnabled) {
                    return;
                }
                // Modes other than 0 and 1 depend only on the floating-window flag, and the window
                // is shown after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LockFloatingWindow.show(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
         
            } else if (StringDecoder.decode("").equals(action)) {
                // Uses the same schedule rules as the branch above, but only after the pause check
                // and after finding a launcher app in the foreground.
                boolean isLockEnabled = LockConfig.isFloatingWindowEnabled(context);
                String schedule = LockConfig.getFloatingWindowSchedule(context);
                final ScheduleBean bean = new ScheduleBean(schedule);

                if (LockConfig.isCleanPaused(context)) {
                    return;
                }
                // Refreshed here so that launchers installed since construction are matched by
                // isHomeForeground.
                homePackages = queryHomePackages();
                if (!isHomeForeground()) {
                    return;
                }

                if (bean.mode == 0) {
                    return;
                }
                if (bean.mode == 1) {
                    if (!CommonUtils.isNetworkAvailable(context)) {
                        return;
                    }
                    if (bean.startHour == bean.endHour) {
                        return;
                    }
                    ServerTimeSync.getInstance(context).sync();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int slot = ServerTimeSync.getInstance(context).getTimeSlot();
                            if (bean.endHour >= bean.startHour) {
                                if (slot >= bean.startHour && slot <= bean.endHour) {
                                    LockFloatingWindow.show(context);
                                }

                            } else {
                                if (slot >= bean.startHour && slot <= 24 || slot >= 0 && slot <= bean.endHour) {
                                    LockFloatingWindow.show(context);
                                }
                            }
                        }
                    }, 500);
                    return;
                }
                if (!isLockEnabled) {
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LockFloatingWindow.show(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
                
            } else if (StringDecoder.decode("").equals(action)) {
                // this action is ignored
                
            } else if (action.equals(StringDecoder.decode(""))) {
                // The extra defaults to false, so an intent without it counts as unlocked and
                // triggers the broadcast.
                isLocked = intent.getBooleanExtra(StringDecoder.decode(""), false);
                if (!isLocked) {
                    service.sendBroadcast(new Intent(StringDecoder.decode("")));
                }
                
            } else if (action.equals(StringDecoder.decode(""))) {
                isLocked = intent.getBooleanExtra(StringDecoder.decode(""), false);
                if (!isLocked) {
                    service.sendBroadcast(new Intent(StringDecoder.decode("")));
                }
                return;
            } else if (action.equals(StringDecoder.decode(""))) {
                isLocked = intent.getBooleanExtra(StringDecoder.decode(""), false);
                if (!isLocked) {
                    service.sendBroadcast(new Intent(StringDecoder.decode("")));
                }
                return;
            } else if (action.equals(StringDecoder.decode(""))) {
                // An int extra of 0, or a missing extra, which defaults to 0, counts as locked;
                // any other value counts as unlocked and sends the broadcast.
                int rotation = intent.getIntExtra(StringDecoder.decode(""), 0);
                isLocked = rotation == 0;
                if (!isLocked) {
                    service.sendBroadcast(new Intent(StringDecoder.decode("")));
                }

            } else if (action.equals("") || action.equals(Constants.ACTION_UNLOCK)) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                
                // The previous unlock time is read before the current time is written, and the
                // write happens even when the event is then ignored by the checks below.
                long lastUnlockTime = LockConfig.getLastUnlockTime(context);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(StringDecoder.decode(""), System.currentTimeMillis()).apply();
                // Interval check: with a 30 s interval, an unlock 20 s after the previous one is
                // ignored and one 40 s later goes on.
                if (System.currentTimeMillis() - lastUnlockTime < LockConfig.getUnlockIntervalSeconds(context) * 1000) {
                    return;
                }
                
                long lastCleanTime = LockConfig.getLastCleanTime(context);
                // The same 10 s guard as isRecentlyHandled, applied before scheduling; the delayed
                // tasks check it again.
                if (System.currentTimeMillis() - lastCleanTime < 10000) {
                    return;
                }
                
                scheduleCleanIfNeeded(context);
            }
            
        }
    };
    
    private LockCleanMonitor(SBBoostService service) {
        this.service = service;
        this.isLocked = true;
        this.paused = false;
        // The action list mixes decoded strings, a plain literal and Constants.ACTION_UNLOCK, and
        // all of them feed the one receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        
        filter.addAction(StringDecoder.decode(""));

        filter.addAction("");
        filter.addAction(StringDecoder.decode(""));

        filter.addAction(StringDecoder.decode(""));

        filter.addAction(StringDecoder.decode(""));

        filter.addAction(StringDecoder.decode(""));

        filter.addAction(StringDecoder.decode(""));
        
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
     
        filter.addAction(Constants.ACTION_UNLOCK);
        
        // Priority only orders ordered broadcasts; the maximum value places this receiver ahead of
        // receivers with lower priority.
        filter.setPriority(Integer.MAX_VALUE);

        // Registering in the constructor means that creating the instance starts listening, and
        // only destroy stops it.
        this.service.registerReceiver(receiver, filter);
        this.homePackages = queryHomePackages();
    }

    /**
     * Returns the existing instance even when a different service is passed; the argument is used
     * only on first creation or after destroy.
     */
    public static LockCleanMonitor getInstance(SBBoostService service) {
        if (instance != null) {
            return instance;
        }
        instance = new LockCleanMonitor(service);
        return instance;
    }
    
    /**
     * The instance is cleared before unregistering. A failing unregister, for example a receiver
     * that is no longer registered, is printed and swallowed.
     */
    public void destroy() {
        instance = null;
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the package of every activity that resolves with MATCH_DEFAULT_ONLY; a package with
     * several matching activities appears more than once.
     */
    private List<String> queryHomePackages() {
        List<String> packageNames = new ArrayList<String>();
        final PackageManager pm = service.getPackageManager();
        Intent mainIntent = new Intent(StringDecoder.decode(""));
        mainIntent.addCategory(StringDecoder.decode(""));

        final List<ResolveInfo> launchers = pm.queryIntentActivities(mainIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : launchers) {
            packageNames.add(info.activityInfo.packageName);
        }
        return packageNames;
    }

    /**
     * Returns false when service is null. Otherwise it picks one of three ways to find the
     * foreground package by API level and checks that package against homePackages.
     */
    public boolean isHomeForeground() {
        boolean isHome = false;
        if (service == null) {
            return isHome;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // the process list holds only this app here: the app used last comes from the usage stats
            UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Queries daily usage buckets over the last 10 seconds and keeps the entry with the
            // largest last-used time; an empty result leaves isHome false.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
            UsageStats last = null;
            for (UsageStats usageStats : stats) {
                if (last == null || usageStats.getLastTimeUsed() > last.getLastTimeUsed()) {
                    last = usageStats;
                }
            }
            isHome = last != null && homePackages.contains(last.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 20) {
            ActivityManager am = (ActivityManager) service.getSystemService("");
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null || appProcesses.size() == 0) {
                return isHome;
            }
            // Takes the first entry of the running process list as the foreground app.
            isHome = homePackages.contains(appProcesses.get(0).processName);
        } else {
            ActivityManager am = (ActivityManager) service.getSystemService("");
            // Asks for a single task and uses its top activity's package.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks == null || runningTasks.size() == 0) {
                return isHome;
            }
            isHome = homePackages.contains(runningTasks.get(0).topActivity.getPackageName());
        }

        return isHome;
    }
    
}

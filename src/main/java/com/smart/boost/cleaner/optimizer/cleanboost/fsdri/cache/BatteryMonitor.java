/*
 * Keeps a process-wide battery level estimate and uses it to set the level the app shows. The
 * singleton registers a receiver for a decoded broadcast action and starts a one-shot thread that
 * reads a starting value through FileValueUtils. Both paths go through the static
 * SmartSecurityLocalService.batteryMonitor reference into applyLevelChange, so that field must
 * point at a monitor before either one has any effect. Results go to
 * SmartApplication.displayedBatteryLevel and to the static estimatedLevel and lastEstimate, and
 * the receiver also posts a BatteryLevelHolder event on EventBus.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.BatteryLevelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.FileValueUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {
    private static BatteryMonitor instance = null;
    private boolean charging = false;
    private long lastLevelTime;
    private long lastTickTime;
    private SmartSecurityLocalService service;
    /**
     * Static, so the estimate is shared by every instance and outlives them; 0 means no estimate
     * yet, and the next change seeds it from the new level.
     */
    private static int estimatedLevel = 0;
    private static int lastEstimate;
    /**
     * 15 * 60 * 1000 = 900000 ms; once this long has passed since the last estimate update, a
     * status-0 reading replaces the estimate outright.
     */
    private final int timeoutMillis = 15 * 60 * 1000;
    private final BroadcastReceiver receiver;

    /**
     * The receiver is built before registration because registerReceiver needs it, and it is
     * registered on the given service before the one-shot level thread starts.
     */
    private BatteryMonitor(SmartSecurityLocalService service) {
        this.receiver = new BatteryReceiver(this);
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        this.service.registerReceiver(this.receiver, filter);
        new Thread(new LevelCheckTask(this)).start();
    }

    /**
     * Builds the monitor lazily; only the service passed on the first call is used, and later
     * arguments are ignored.
     */
    public static BatteryMonitor getInstance(SmartSecurityLocalService service) {
        if (instance != null) {
            return instance;
        }

        instance = new BatteryMonitor(service);
        return instance;
    }

    /**
     * Always passes a drop of 0, so along this path both estimates are only seeded when zero and
     * otherwise keep their value.
     */
    private final void updateLevel(int newLevel, int status) {
        applyLevelChange(newLevel, status, 0);
    }

    private final void applyLevelChange(int newLevel, int status, int drop) {
        // statuses 0-2 update the displayed estimate, status 3 only the tick estimate
        adjustEstimate:
        {
            // Every break leads to the shared step after the switch, which sets the displayed
            // level to the estimate. Example for status 0, with estimate 80 set 5 minutes ago and
            // a new reading of 85: the newer-than-estimate branch runs, and then the step after
            // the switch shows 80. After 20 minutes the same reading resets the estimate and shows
            // 85.
            switch (status) {
                case 0:
                    if (System.currentTimeMillis() - lastLevelTime > timeoutMillis) {
                        estimatedLevel = newLevel;
                        SmartApplication.displayedBatteryLevel = newLevel;
                        break;
                    }
                    if (newLevel > estimatedLevel) {
                        // Math.random() * 10 lies in [0, 10), % 3 gives [0, 3), and + 1 gives [1,
                        // 4); the cast leaves 1, 2 or 3 to subtract.
                        SmartApplication.displayedBatteryLevel = estimatedLevel - (int) (((Math.random() * 10d) % 3d) + 1);
                        break;
                    }
                    SmartApplication.displayedBatteryLevel = newLevel;
                    break;
                case 1:
                case 2:
                    break;
                case 3:
                    // Leaves the labeled block, so status 3 keeps estimatedLevel, the displayed
                    // level and lastLevelTime unchanged and updates only lastEstimate and
                    // lastTickTime.
                    break adjustEstimate;
                default:
                    // Any other status returns before either estimate or timestamp is touched.
                    return;
            }
            if (estimatedLevel != 0) {
                estimatedLevel -= drop;
            } else {
                estimatedLevel = newLevel - drop;
            }
            SmartApplication.displayedBatteryLevel = estimatedLevel;
            // Restarts the 15-minute window, and only statuses 0 to 2 reach this point.
            lastLevelTime = System.currentTimeMillis();
        }
        if (lastEstimate != 0)
            lastEstimate -= drop;
        else
            lastEstimate = newLevel - drop;
        lastTickTime = System.currentTimeMillis();
    }

    final class BatteryReceiver extends BroadcastReceiver {
        final BatteryMonitor outer;

        BatteryReceiver(BatteryMonitor batteryMonitor) {
            this.outer = batteryMonitor;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored entirely, including the charging flag.
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                if (level > 0) {
                    // Scales oversized values down by tens until at most 100, for example 1000
                    // becomes 100 and 450 becomes 45; zero and negative values skip this loop.
                    while (level > 100) {
                        level /= 10;
                    }
                }
                // Updates only for a nonzero level that differs from
                // SmartApplication.batteryLevel, and only once the static monitor reference is
                // set; this method does not write batteryLevel itself.
                if (level != 0 && SmartApplication.batteryLevel != level && SmartSecurityLocalService.batteryMonitor != null) {
                    SmartSecurityLocalService.batteryMonitor.updateLevel(level, 1);
                    BatteryLevelHolder event = new BatteryLevelHolder(level);
                    // The event carries both the raw level and the displayed level that
                    // updateLevel has just computed.
                    event.setDisplayedLevel(SmartApplication.displayedBatteryLevel);
                    EventBus.getDefault().post(event);
                }
                // The default of 1 means an intent without this extra counts as charging.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 1:
                    case 2:
                        this.outer.charging = true;
                        break;
                    default:
                        this.outer.charging = false;
                        break;
                }
            }
        }
    }

    final class LevelCheckTask implements Runnable {
        final BatteryMonitor outer;

        LevelCheckTask(BatteryMonitor batteryMonitor) {
            this.outer = batteryMonitor;
        }

        @Override
        public final void run() {
            // Runs once; if the static monitor reference is not yet assigned when the thread runs,
            // the starting reading is dropped.
            if (SmartSecurityLocalService.batteryMonitor != null) {
                SmartSecurityLocalService.batteryMonitor.updateLevel(FileValueUtils.resolveValue(outer.service.getApplicationContext()), 0);
            }
        }
    }
}

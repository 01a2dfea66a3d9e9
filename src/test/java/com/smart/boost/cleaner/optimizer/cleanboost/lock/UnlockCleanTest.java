/*
 * Robolectric tests for the unlock-clean path: LockCleanMonitor hears the unlock broadcast and may
 * start EcUnLockCleanActivity, and the tip window, the clean screen, its finish screen and the
 * home-foreground check are tested alongside it. Whether a clean starts depends on the local
 * unlock switch, the five-digit schedule string stored under KEY_REWARD_CONFIG, the unlock
 * interval, the tip delay and the last clean time. setUp creates the service that holds the
 * monitor, turns the switch on, writes schedule 21811 and drains any starts the setup caused, so
 * each test sees only what its own unlock starts. tearDown destroys the monitor after every test.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config.LockConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.Constants;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockCleanTest {

    private Application app;
    /**
     * Obtained through getInstance from the service; destroyed in tearDown and rebuilt in the
     * launcher test.
     */
    private LockCleanMonitor monitor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the service that keeps the monitor, as the app starts it
        SBBoostService service = Robolectric.buildService(SBBoostService.class).create().get();
        monitor = LockCleanMonitor.getInstance(service);
        DeviceSettings.setUnlockOn(app, true);
        schedule("21811"); // remote mode 2: the local switch decides
        drainStarted();
    }

    @After
    public void tearDown() {
        monitor.destroy();
    }

    /**
     * Writes the schedule string. Going by the ScheduleBean test, its five digits are mode, start
     * hour, end hour, count and interval, so 21811 is mode 2, hours 1 to 8, count 1, interval 1.
     */
    private void schedule(String s) {
        // commit writes synchronously, so the new schedule is in place before the next unlock
        // broadcast is sent.
        DeviceSettings.prefs(app).edit().putString(DeviceSettings.KEY_REWARD_CONFIG, s).commit();
    }

    private void drainStarted() {
        // Each call pops one started intent, so the empty loop runs until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** the screen is unlocked; returns the screen the monitor started, if any */
    private Intent unlock() {
        app.sendBroadcast(new Intent(Constants.ACTION_UNLOCK));
        // Three seconds of main-looper time let the monitor's delayed work run before the queue is
        // read; the result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean isUnlockClean(Intent intent) {
        // The null check comes first, since unlock returns null when the monitor started nothing.
        return intent != null && EcUnLockCleanActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void unlock_whenOnAndDue_startsTheUnlockClean() {
        Intent started = unlock();
        assertTrue(isUnlockClean(started));
        // The monitor starts the screen from a service, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unlock_localSwitchOffOrRemoteOff_startsNothing() {
        // Each gate is tested alone: first the local switch off under mode 2, then the switch back
        // on with remote mode 0 in 01811.
        DeviceSettings.setUnlockOn(app, false);
        assertNull(unlock());
        DeviceSettings.setUnlockOn(app, true);
        schedule("01811");
        assertNull(unlock());
    }

    @Test
    public void unlock_withinTheIntervalOfTheLastUnlock_startsNothing() {
        // With the interval set to 60, the first unlock goes through and the one right after it
        // falls inside the interval.
        DeviceSettings.prefs(app).edit().putInt(LockConfig.KEY_UNLOCK_INTERVAL, 60).commit();
        assertTrue(isUnlockClean(unlock()));
        // the monitor stored this unlock's time and reads it back for the next one
        assertNull(unlock());
    }

    @Test
    public void unlock_withinTenSecondsOfTheLastClean_startsNothing() {
        // A clean stamped now blocks the unlock; one stamped 11000 ms ago is past the ten-second
        // guard and lets it through.
        DeviceSettings.setLastCleanTime(app, System.currentTimeMillis());
        assertNull(unlock());
        DeviceSettings.setLastCleanTime(app, System.currentTimeMillis() - 11000);
        assertTrue(isUnlockClean(unlock()));
    }

    @Test
    public void unlock_remoteMode1_cleansOnlyInsideTheScheduledHours() {
        // the time slot comes from a hidden date pattern, so it is 0 here
        schedule("10511");
        // Schedule 10511 covers hours 0 to 5, so slot 0 is inside; 11511 starts at 1 and leaves
        // slot 0 out.
        assertTrue(isUnlockClean(unlock()));
        schedule("11511");
        assertNull(unlock());
        schedule("15211"); // window wraps past midnight
        // The window runs from 5 round to 2, so slot 0, just after midnight, falls inside it.
        assertTrue(isUnlockClean(unlock()));
        schedule("13311"); // empty window
        // A start and end both at 3 leave no hour in the window.
        assertNull(unlock());
    }

    @Test
    public void unlock_withTipDelay_showsTheTipInsteadOfTheCleanScreen() {
        DeviceSettings.prefs(app).edit().putInt(LockConfig.KEY_TIP_DELAY, 3).commit();
        // With a tip delay of 3 the monitor takes the tip path, so no screen is started within the
        // three idled seconds.
        assertNull(unlock());
    }

    @Test
    public void tip_clickOpensUnlockClean_slideAwayRemovesIt() {
        LockTipWindow tip = LockTipWindow.getInstance(app, 3000);
        // the 10 s guard: right after an action on the lock screen, the tip stays away
        DeviceSettings.setLastLockActionTime(app, System.currentTimeMillis());
        // With the last lock action stamped just now, show returns at the guard without reaching
        // the window manager.
        tip.show();
        DeviceSettings.setLastLockActionTime(app, 0);
        // otherwise it goes on to the window manager, fetched by a hidden name (so none)
        assertThrows(NullPointerException.class, tip::show);

        // tipView is already inflated even though neither show call got the window added, and it
        // holds the first entry of unlock_clean_tip.
        View tipView = tip.tipView;
        assertEquals(app.getResources().getStringArray(R.array.unlock_clean_tip)[0],
                ((TextView) tipView.findViewById(R.id.tv_tip_content)).getText().toString());
        View sliding = tipView.findViewById(R.id.tip_view);

        // isShowing is set by hand because show never completed; the slide needs it true so that
        // its clearing can be observed.
        tip.isShowing = true;
        long t = SystemClock.uptimeMillis();
        // A drag from x 10 to x 300, 290 px across, counts as sliding the tip away: it clears
        // isShowing and starts nothing.
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 10, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 10, 0));
        assertFalse(tip.isShowing);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A down and up at the same point 50 ms apart counts as a click and starts the unlock
        // clean.
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(isUnlockClean(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void unlockCleanScreen_goesOnThroughTheSplashToItsFinishScreen() {
        ActivityController<EcUnLockCleanActivity> controller = Robolectric.buildActivity(EcUnLockCleanActivity.class).setup();
        EcUnLockCleanActivity activity = controller.get();
        // Creating the screen stamps the last clean time, the value that the ten-second guard
        // reads.
        assertTrue(System.currentTimeMillis() - DeviceSettings.getLastCleanTime(app) < 10000);
        // iv_cleanbackground has an animation running from creation.
        assertNotNull(activity.findViewById(R.id.iv_cleanbackground).getAnimation());

        // After 1.6 s the screen hands over to the splash and then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartBoosterStartupActivity.class.getName(), next.getComponent().getClassName());
        // both extras go under one hidden key: the last one, the finish screen, stays
        assertEquals(EcUnlockFinishActivity.class.getSimpleName(), next.getStringExtra(StringDecoder.decode("")));
        assertTrue(activity.isFinishing());

        // a second one within 10 s closes at once
        EcUnLockCleanActivity again = Robolectric.buildActivity(EcUnLockCleanActivity.class).setup().get();
        assertTrue(again.isFinishing());
        // The second screen finishes before setting its layout, so the background view is not
        // found.
        assertNull(again.findViewById(R.id.iv_cleanbackground));
    }

    @Test
    public void homeForeground_isTheLauncherWhenItWasUsedLast() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        // the home query's action and category are hidden
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(StringDecoder.decode("")).addCategory(StringDecoder.decode("")), launcher);
        // The monitor is rebuilt after the home query is registered, so it is created while that
        // query already resolves to the launcher.
        monitor.destroy();
        monitor = LockCleanMonitor.getInstance(Robolectric.buildService(SBBoostService.class).create().get());

        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Two packages: the other app was last used 5 s ago and the launcher 1 s ago; the launcher
        // is the most recent, so home counts as in the foreground.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("com.example.other")
                .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now - 5000).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("com.example.launcher")
                .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now - 1000).build());
        assertTrue(monitor.isHomeForeground());
    }

    @Test
    public void unlockFinishScreen_showsItsTitle() {
        EcUnlockFinishActivity activity = Robolectric.buildActivity(EcUnlockFinishActivity.class).setup().get();
        // The title text comes from R.string.unlock.
        assertEquals(app.getString(R.string.unlock), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    }
}

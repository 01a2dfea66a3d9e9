/*
 * Robolectric tests for the app's start flow and Home screen: the splash starts two services and,
 * once the keyguard is unlocked, routes to MainActivity after a delay, while Home shows RAM and
 * storage use as percentages, formatted sizes and drawn arcs and opens one screen per tile. Other
 * tests cover the back-press exit, the opt-in dialog Home shows when the reward and native configs
 * are in mode 2, the parsing of five-digit schedule strings into modes, the splash keeping the
 * shortcut setting in step with a remote mode, and the lottery dial. Time moves only when the main
 * looper is idled, so every delay is driven through idle with a duration.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.ScheduleBean;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.EcAppManageActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.more.EcSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start (splash → Home), Home, its opt-in dialog, the modes they rest on, and the lottery. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /**
     * The Robolectric application, which is reset between tests, so settings written in one test
     * do not reach another.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by ms and runs everything that comes due; this is how the
     * splash delays and the animations progress.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashStartsTheServicesAndRoutesToHome() {
        SmartBoosterStartupActivity splash = Robolectric.buildActivity(SmartBoosterStartupActivity.class).setup().get();
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // The services are checked in start order: SBBoostService first, then
        // SmartSecurityLocalService.
        assertEquals(SBBoostService.class.getName(), host.getNextStartedService().getComponent().getClassName());
        assertEquals(SmartSecurityLocalService.class.getName(), host.getNextStartedService().getComponent().getClassName());
        assertEquals(1, SmartApplication.serviceFlag);
        // Nothing starts before the delay; at 1.5 s the splash opens MainActivity and finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());

        idle(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWaitsWhileTheScreenIsLocked() {
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        // While the keyguard reports locked, the splash holds back even past 10 s; it goes on 1.5
        // s after the unlock.
        keyguard.setKeyguardLocked(true);
        SmartBoosterStartupActivity splash = Robolectric.buildActivity(SmartBoosterStartupActivity.class).setup().get();
        idle(10000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        keyguard.setKeyguardLocked(false);
        idle(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity startHome() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 MB total and 1000 MB free make 3000 MB used, which is 75%, the figure shown in
        // memory_size.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks with 400 free leave 600 used, which is 60%, the figure shown in
        // storage_size.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** the sweep of the arc a usage circle draws last: the filled part over its ring */
    private static float filledSweep(View circle) {
        // A Canvas subclass records each drawArc sweep instead of drawing, so the view's arcs can
        // be read in order.
        final List<Float> sweeps = new ArrayList<>();
        circle.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        });
        // The last arc is taken as the filled part, drawn after its ring.
        return sweeps.get(sweeps.size() - 1);
    }

    @Test
    public void homeShowsRamAndStorageAndItsTilesOpenTheirScreens() {
        MainActivity home = startHome();
        assertEquals("75", ((TextView) home.findViewById(R.id.memory_size)).getText().toString());
        // The memory text joins the used and total sizes with nothing between them: 3000 MB, then
        // 4000 MB.
        assertEquals(Formatter.formatFileSize(home, 3000L * 1024 * 1024) + Formatter.formatFileSize(home, 4000L * 1024 * 1024),
                ((TextView) home.findViewById(R.id.main_memory)).getText().toString());
        assertEquals("60", ((TextView) home.findViewById(R.id.storage_size)).getText().toString());
        // 4096 bytes is the block size ShadowStatFs reports, so 600 and 1000 blocks give the used
        // and total storage in bytes.
        long block = 4096;
        assertEquals(Formatter.formatFileSize(home, 600 * block) + Formatter.formatFileSize(home, 1000 * block),
                ((TextView) home.findViewById(R.id.main_storage)).getText().toString());
        // the arc takes 75% of its 310 degrees, the circle 60% of 360
        assertEquals(232f, filledSweep(home.findViewById(R.id.storage_text)), 0f);
        // 75% of 310 is 232.5, drawn as 232, and 60% of 360 is 216; the zero tolerance makes both
        // checks exact.
        assertEquals(216f, filledSweep(home.findViewById(R.id.memory_text)), 0f);

        // Tiles and screens pair by index; each click's start is popped before the next click, so
        // a tile that opens the wrong screen fails on its own row.
        int[] tiles = {R.id.img_setting, R.id.img_gift, R.id.ll_screaty_collection, R.id.ll_memory_boost,
                R.id.ll_garbage_collection, R.id.ll_app_manager};
        Class<?>[] screens = {EcSettingActivity.class, EcLotteryActivity.class, EcBrowserNavigationActivity.class,
                SmartPBActivity.class, EcJCActivity.class, EcAppManageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void backOnceShowsTheHintAndTwiceExits() {
        MainActivity home = startHome();
        // The first back press only shows the quit hint; the second, with no time idled between,
        // finishes Home.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optInDialogTurnsOnTheCheckedFeatures() {
        // With both configs in mode 2, the local settings decide, which gives the dialog its two
        // rows.
        DeviceSettings.prefs(app).edit()
                .putString(DeviceSettings.KEY_REWARD_CONFIG, "20000")
                .putString(DeviceSettings.KEY_NATIVE_CONFIG, "20000").apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.lv_dialog);
        // The RecyclerView is measured and laid out by hand so that it creates its row views;
        // without this, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // the first row (unlock clean) is checked, the second (apk clean) is not
        ((CheckBox) list.getChildAt(0).findViewById(R.id.dialog_cb)).setChecked(true);
        dialog.findViewById(R.id.bt_apply).performClick();

        assertFalse(dialog.isShowing());
        // Applying turns on unlock clean and with it the reward check, while the unchecked apk
        // clean stays off.
        assertTrue(DeviceSettings.isUnlockOn(app));
        assertTrue(AdTypeChecker.isRewardEnabled(app));
        assertFalse(DeviceSettings.isApkCleanOn(app));
        // unlock was answered; apk clean was not, so the dialog comes back for it alone
        assertTrue(DeviceSettings.isUnlockPrompted(app));
        // Pausing and resuming Home checks again, and a new dialog shows only the unanswered apk
        // row.
        controller.pause().resume();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.lv_dialog)).getAdapter().getItemCount());
    }

    @Test
    public void scheduleStringsParseToFiveNumbersAndGiveTheModes() {
        ScheduleBean bean = new ScheduleBean("21834");
        // Each digit is one field: 2 is the mode, 1 the start hour, 8 the end hour, 3 the count
        // and 4 the interval.
        assertEquals(2, bean.mode);
        assertEquals(1, bean.startHour);
        assertEquals(8, bean.endHour);
        assertEquals(3, bean.count);
        assertEquals(4, bean.interval);
        // A four-digit string does not parse, so mode falls back to 0 and endHour to 24.
        ScheduleBean wrong = new ScheduleBean("2183");
        assertEquals(0, wrong.mode);
        assertEquals(24, wrong.endHour);

        // no config: off; mode 1: on; mode 2: what the setting holds
        assertFalse(AdTypeChecker.isAdEnabled(app));
        // Ad config 10000 is mode 1, on outright; splash config 20000 is mode 2, which follows the
        // notification toggle.
        DeviceSettings.prefs(app).edit().putString(DeviceSettings.KEY_AD_CONFIG, "10000")
                .putString(DeviceSettings.KEY_SPLASH_CONFIG, "20000").apply();
        assertTrue(AdTypeChecker.isAdEnabled(app));
        assertFalse(AdTypeChecker.isSplashEnabled(app));
        DeviceSettings.setNotificationToggleEnabled(app, true);
        assertTrue(AdTypeChecker.isSplashEnabled(app));
        // KEY_AD_DISABLED set to 1 marks ads as disabled.
        DeviceSettings.prefs(app).edit().putInt(DeviceSettings.KEY_AD_DISABLED, 1).apply();
        assertTrue(AdTypeChecker.isAdDisabled(app));
    }

    @Test
    public void splashKeepsTheShortcutSettingInStepWithTheRemoteMode() {
        DeviceSettings.prefs(app).edit().putString(DeviceSettings.KEY_INTERSTITIAL_CONFIG, "10000").apply();
        // create alone is enough: the splash brings the shortcut setting in line with the
        // interstitial config's mode 1 during onCreate.
        Robolectric.buildActivity(SmartBoosterStartupActivity.class).create();
        assertTrue(DeviceSettings.isShortcutOn(app));
        assertTrue(DeviceSettings.isInterstitialAllowed(app));
    }

    @Test
    public void lotteryPointerSpinsTheDialAndStopsTheBulbs() {
        EcLotteryActivity lottery = Robolectric.buildActivity(EcLotteryActivity.class).setup().get();
        ImageView bulb = lottery.findViewById(R.id.lottery_bulb);
        // The bulb turns by itself from the start, so one second of idling leaves it past 0.
        idle(1000);
        assertTrue(bulb.getRotation() > 0);
        lottery.findViewById(R.id.lottery_pointer).performClick();
        // 6.5 s lets the spin finish; the dial ends between 2000 and 2500 degrees, which is more
        // than five full turns plus a landing angle.
        idle(6500);
        float turned = lottery.findViewById(R.id.lottery_dial).getRotation();
        assertTrue(turned >= 2000 && turned < 2500);
        float stopped = bulb.getRotation();
        // Once the spin ends the bulb stops, so another second leaves its rotation unchanged.
        idle(1000);
        assertEquals(stopped, bulb.getRotation(), 0.01);

        // The back icon finishes the lottery screen.
        lottery.findViewById(R.id.icon_back).performClick();
        assertTrue(lottery.isFinishing());
    }
}

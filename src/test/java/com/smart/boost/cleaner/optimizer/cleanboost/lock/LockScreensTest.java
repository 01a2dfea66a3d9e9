/*
 * Robolectric tests for the lock-screen floating window, the screens that turn the lock screen on
 * and off, the overlay-permission guide and the app-ops settings fallback. setUp builds a fresh
 * LockFloatingWindow on the test application before every test, and the window tests call
 * initialize before resume before they touch its views. Each test acts by clicking views or
 * calling a static entry point, then reads Robolectric's recorded side effects: started
 * activities, broadcasts, registered receivers, dialogs and toasts. tearDown clears
 * system-property overrides so a ROM id set by one test cannot change which branch the permission
 * guide takes in a later one.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config.LockConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.permission.AppOpsPermissionHelper;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.permission.PermissionGuide;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    private Application app;
    /**
     * Built anew in setUp for every test; the tests read its contentView and floatingView fields
     * directly.
     */
    private LockFloatingWindow window;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        window = new LockFloatingWindow(app);
    }

    @After
    public void tearDown() {
        // Undoes the build display id override made in the permission guide test; without it,
        // later tests could still see the overridden value.
        ShadowSystemProperties.reset();
    }

    /**
     * Looks only inside contentView; the pager lives in floatingView, so the tests fetch it from
     * there instead.
     */
    private View content(int id) {
        return window.contentView.findViewById(id);
    }

    @Test
    public void floatingWindow_showsItsPageAndEachTileOpensTheSplashWithItsTarget() {
        window.initialize();
        window.resume();
        // Showing the window pauses the clean; the tile click below checks that the pause is
        // lifted once a tile is used.
        assertTrue(LockConfig.isCleanPaused(app));
        // The turn-off option stays hidden until the hiding action is clicked, as the turn-off
        // test shows.
        assertEquals(View.GONE, content(R.id.tv_turnoff).getVisibility());
        ViewPager pager = window.floatingView.findViewById(R.id.viewpager);
        // The pager opens on page 1, which leaves page 0 as the empty page that a swipe uses to
        // dismiss the window.
        assertEquals(1, pager.getCurrentItem());

        content(R.id.speed).performClick();
        // getNextStartedActivity pops the queue, so each started intent is seen only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartBoosterStartupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SmartPBActivity.class.getSimpleName(), next.getStringExtra(StringDecoder.decode("")));
        // The start comes from the application context rather than an activity, which on Android
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The tile click stamps the last-use time; the one-second bound allows for the time the
        // test itself takes.
        assertTrue(System.currentTimeMillis() - DeviceSettings.getLastTime(app) < 1000);
        assertFalse(LockConfig.isCleanPaused(app));
    }

    @Test
    public void floatingWindow_swipeToTheEmptyPageDismissesIt() {
        window.initialize();
        window.resume();
        ViewPager pager = window.floatingView.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        // Idling the main looper lets the page change finish and its handlers run before the
        // effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LockConfig.isCleanPaused(app));
        boolean closed = false;
        // Every broadcast sent is scanned, so the check does not depend on the closed event being
        // the only or the last one.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            closed |= EventKeys.ACTION_LOCK_SCREEN_CLOSED.equals(i.getAction());
        }
        assertTrue(closed);
    }

    @Test
    public void floatingWindow_turnOffDisablesTheLockScreen() {
        DeviceSettings.setLockScreenEnabled(app, true);
        window.initialize();
        window.resume();
        ViewGroup contentView = window.contentView;
        // The child count is the baseline: turning off adds exactly one child view, and disabling
        // removes it again.
        int children = contentView.getChildCount();

        // Clicking the hiding action is what reveals tv_turnoff.
        content(R.id.hiding_action).performClick();
        assertEquals(View.VISIBLE, content(R.id.tv_turnoff).getVisibility());
        content(R.id.tv_turnoff).performClick();
        assertEquals(children + 1, contentView.getChildCount());
        content(R.id.tv_disable).performClick();

        assertFalse(LockConfig.isFloatingWindowEnabled(app));
        assertEquals(children, contentView.getChildCount());
    }

    @Test
    public void floatingWindow_thatCannotBeAdded_keepsNoReceiverAndDoesNotPauseTheClean() {
        // Baseline count of registered receivers, so the check below proves the failed show leaves
        // none registered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // the window manager is fetched by a hidden name (so none): adding the window fails
        LockFloatingWindow.show(app);
        // When the add fails, the showing flag stays false and the clean stays unpaused.
        assertFalse(LockFloatingWindow.showing);
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        assertFalse(LockConfig.isCleanPaused(app));
    }

    @Test
    public void lockOpenAndCloseScreens_turnTheLockScreenOnAndOff() {
        // setup runs the activity through create, start and resume, so its buttons exist before
        // they are clicked.
        EcLockOpenActivity open = Robolectric.buildActivity(EcLockOpenActivity.class).setup().get();
        open.findViewById(R.id.ok_button).performClick();
        assertTrue(LockConfig.isFloatingWindowEnabled(app));
        assertTrue(open.isFinishing());

        EcLockCloseActivity close = Robolectric.buildActivity(EcLockCloseActivity.class).setup().get();
        close.findViewById(R.id.tv_disable).performClick();
        assertFalse(LockConfig.isFloatingWindowEnabled(app));
        // Disabling also sets result code 2 for whatever started the close screen.
        assertEquals(2, shadowOf(close).getResultCode());
        assertTrue(close.isFinishing());
    }

    @Test
    public void permissionGuide_onAComponentRom_asksAndOpensItsPermissionScreen() {
        // A plain activity is enough as the host that the guide shows its dialog on and starts the
        // settings screen from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // on other ROMs the overlay check goes through a hidden method name, so it finds nothing to ask
        PermissionGuide.getInstance().ensurePermission(home);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With this display id the guide treats the device as one of the ROMs it handles, so a
        // dialog appears this time.
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 6.3.0.0A");
        PermissionGuide.getInstance().ensurePermission(home);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_float_dialogtip_message), shadowOf(dialog).getMessage().toString());

        // The main looper is idled after the click so any posted work runs before the started
        // screen is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        // The settings intent carries this app's package name; NEW_TASK is set and the dialog is
        // dismissed.
        assertEquals(app.getPackageName(), settings.getStringExtra(StringDecoder.decode("")));
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appOpsPermissionSettings_neitherScreenPresent_showsTheFailureToast() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // nothing resolves, so each settings screen the helper tries fails and it falls back to
        // the failure toast.
        shadowOf(app).checkActivities(true);
        AppOpsPermissionHelper.openPermissionSettings(app);
        assertEquals(app.getString(R.string.permission_float_settting_failed), ShadowToast.getTextOfLatestToast());
    }
}

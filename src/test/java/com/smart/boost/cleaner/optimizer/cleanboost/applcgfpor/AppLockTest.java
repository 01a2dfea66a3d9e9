/*
 * Robolectric tests of the app lock's settings screen, its lock screen and its background service.
 * The settings switch is driven both ways: a click while no service is reported starts the
 * service, and a click while ActivityManager lists it as running stops it, with the switch icon
 * following each change. Starting the lock screen or the service reaches the locked-apps store,
 * which ends in SQLiteException here. For that reason the service tests check only the receivers
 * registered before that point, and their removal on destroy.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.ImageView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the resource id that the image's current drawable was created from, so switch states
     * are compared by resource rather than by pixels.
     */
    private static int switchIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appLockScreen_readsTheLockedAppsFromTheStore_whoseSqlIsHidden() {
        // the store's table and SQL are hidden, so reading the locked apps stops the screen's start
        assertThrows(SQLiteException.class, () -> Robolectric.buildActivity(EcAppLockActivity.class).setup());
    }

    @Test
    public void settings_switchStartsAndStopsTheService_resetOpensTheSetScreen() {
        // setup() runs create, start and resume, so the switch already shows its initial state.
        EcAppLockSettingActivity activity = Robolectric.buildActivity(EcAppLockSettingActivity.class).setup().get();
        ImageView icon = activity.findViewById(R.id.iv_applock);
        // With no running service reported, the switch starts in the off state.
        assertEquals(R.drawable.switch_off, switchIcon(icon));

        activity.findViewById(R.id.rl_lock_service).performClick();
        // getNextStartedService consumes the recorded start, so a later call would return the
        // start after this one.
        assertEquals(EcAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, switchIcon(icon));

        // The shadow ActivityManager now reports the lock service as running, and the second click
        // on the same row stops the service instead of starting it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, EcAppLockService.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(EcAppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, switchIcon(icon));

        activity.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(EcSetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void service_registersItsReceiverThenReadsTheLockedAppsFromTheHiddenStore() {
        ServiceController<EcAppLockService> controller = Robolectric.buildService(EcAppLockService.class);
        // create() throws only after the receivers are registered, so the screen-on receiver is
        // already present when the exception arrives.
        assertThrows(SQLiteException.class, controller::create);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        // onDestroy is called directly because create did not complete, and it must still
        // unregister the screen-on receiver.
        controller.get().onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void service_unlockReceiverIsNotExportedToOtherApps() {
        assertThrows(SQLiteException.class, Robolectric.buildService(EcAppLockService.class)::create);
        // Counts the registered receivers whose filter handles the unlock action.
        int unlockReceivers = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(AppLockKeys.actionUnlock)) {
                unlockReceivers++;
                // The bitmask check allows other flags alongside RECEIVER_NOT_EXPORTED, which
                // keeps broadcasts from other apps from reaching this receiver.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // Exactly one such receiver must exist, so registering it twice would also fail the test.
        assertEquals(1, unlockReceivers);
    }
}

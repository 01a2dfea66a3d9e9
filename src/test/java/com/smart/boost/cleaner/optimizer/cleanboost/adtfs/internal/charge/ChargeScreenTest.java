/*
 * Robolectric tests for ChargeActivity and EcChargeReceiver. The first turns on the charge
 * setting, builds the activity, checks its background and ad container, and checks that the close
 * view finishes it. The second sends the receiver blank-action intents while the BatteryManager
 * shadow reports battery or charging, and checks which intent starts the charge screen. It then
 * shows that a last-shown time of now, with an interval of 3600, stops the next start.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The charging screen and the receiver that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensWithBackgroundAndClosesOnCloseView() {
        // commit writes synchronously, so the setting is in place before the activity reads it
        // during setup.
        DeviceSettings.prefs(app).edit().putBoolean(DeviceSettings.KEY_BOOST_CHARGE, true).commit();
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class).setup();
        ChargeActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.root).getBackground());
        assertNotNull(activity.findViewById(R.id.ad_container));

        activity.findViewById(R.id.charge_close).performClick();
        // Clicking the close view must finish the activity; the controller then runs the rest of
        // the lifecycle.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void receiverStartsChargeScreenOnlyWhileCharging() {
        EcChargeReceiver receiver = new EcChargeReceiver();
        // the receiver's actions are hidden (blank), so a blank action takes its first branch; on battery first
        shadowOf(app.getSystemService(BatteryManager.class)).setIsCharging(false);
        receiver.onReceive(app, new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // On battery the receiver starts nothing, so the queue of started activities stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(BatteryManager.class)).setIsCharging(true);
        receiver.onReceive(app, new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK must be set because the receiver starts the activity from the application
        // context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DeviceSettings.prefs(app).edit()
                .putLong(DeviceSettings.KEY_CHARGE_INTERVAL, 3600)
                .putLong(DeviceSettings.KEY_LAST_SHOWN_TIME, System.currentTimeMillis()).commit();
        // getNextStartedActivity consumed the earlier intent, so a null here means this call
        // started nothing because the screen was just shown.
        receiver.onReceive(app, new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

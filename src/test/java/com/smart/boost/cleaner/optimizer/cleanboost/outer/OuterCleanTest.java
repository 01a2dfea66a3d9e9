/*
 * Tests the receiver for package change broadcasts and the clean dialog it leads to. receive calls
 * EcApkChangeReceiver.onReceive directly, waits and idles the main looper so that threaded or
 * delayed work runs, and returns the next activity started on the application. The first two tests
 * check the service flag, the started service, and how the schedule config and apk-clean setting
 * gate starting EcOutCleanActivity. The last two build that activity with a package extra and
 * press the buttons of the dialog it shows.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Clean after an app is installed or removed. */
@RunWith(RobolectricTestRunner.class)
public class OuterCleanTest {
    /**
     * Application on which started activities and services are inspected.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // the package actions are hidden (""), so the broadcast that takes the clean branches carries that action
    private Intent change(String pkg) {
        // The data carries the package as a "package:" URI, for example package:com.other.app.
        return new Intent(StringDecoder.decode("")).setData(Uri.parse("package:" + pkg));
    }

    private Intent receive(Intent intent) throws InterruptedException {
        // A fresh receiver is called directly, with no broadcast registration involved.
        new EcApkChangeReceiver().onReceive(app, intent);
        // The sleep covers a background thread, and the 300 ms idle runs main-thread posts delayed
        // up to that long.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Null when the receiver started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receiverSetsTheFlagThenStartsTheServiceAndStopsWhenTheScheduleIsOff() throws Exception {
        // Static field, reset first so a value left behind earlier cannot pass the check; the
        // receiver must set it to 2.
        SmartApplication.serviceFlag = 0;
        assertNull(receive(change("com.other.app")));
        assertEquals(2, SmartApplication.serviceFlag);
        assertEquals(SBBoostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void scheduleMode2NeedsTheApkCleanSettingAndSkipsTheOwnPackage() throws Exception {
        // The schedule config alone must not start the clean screen.
        DeviceSettings.prefs(app).edit().putString(DeviceSettings.KEY_SCHEDULE_CONFIG, "20000").apply();
        assertNull(receive(change("com.other.app")));

        DeviceSettings.setApkCleanOn(app, true);
        // Even with apk clean on, a change to this app's own package starts nothing.
        assertNull(receive(change(app.getPackageName())));

        Intent clean = receive(change("com.other.app"));
        assertEquals(EcOutCleanActivity.class.getName(), clean.getComponent().getClassName());
        // The package name travels under the same extra key the test decodes.
        assertEquals("com.other.app", clean.getStringExtra(StringDecoder.decode("")));
    }

    private EcOutCleanActivity outClean() {
        // Builds the screen as the receiver would launch it, with the package name under that
        // extra key.
        Intent intent = new Intent(app, EcOutCleanActivity.class).putExtra(StringDecoder.decode(""), "com.other.app");
        return Robolectric.buildActivity(EcOutCleanActivity.class, intent).setup().get();
    }

    @Test
    public void dialogCleanGoesOnThroughTheSplash() {
        EcOutCleanActivity screen = outClean();
        // The dialog is the latest one shown during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clean must start the startup activity and finish this screen.
        dialog.findViewById(R.id.tv_clean).performClick();
        assertEquals(SmartBoosterStartupActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dialogCancelDismissesIt() {
        EcOutCleanActivity screen = outClean();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must dismiss the dialog and finish the screen without starting anything.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of SbQuickCleanActivity. With no junk counted, the screen starts
 * SbClearMemoryService and an animation, and after two 2 s steps opens SmartBoosterStartupActivity
 * and finishes. Cancel finishes it and nothing opens afterwards. A positive
 * BaseActivity.junkCleanCount sends it straight to EcJCActivity without starting the service. That
 * count is static, so @After puts it back to 0.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick clean: animation, the clearing service, then on through the splash; cancel ends it; junk found goes to junk clean. */
@RunWith(RobolectricTestRunner.class)
public class SbQuickCleanActivityTest {

    /**
     * Without this reset, the count of 3 set in junkLeftGoesToJunkClean would redirect every later
     * quick-clean screen in the process.
     */
    @After
    public void resetJunk() {
        BaseActivity.junkCleanCount = 0;
    }

    @Test
    public void startsClearingServiceThenGoesOnThroughTheSplash() throws Exception {
        SbQuickCleanActivity activity = Robolectric.buildActivity(SbQuickCleanActivity.class).setup().get();
        // The intent the screen started is reused to build the service, so the service sees the
        // same extras.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(SbClearMemoryService.class.getName(), service.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.jiasu1).getAnimation() != null);

        // the host creates the service; on a plain Linux host /proc holds no Android app, so nothing is killed
        Robolectric.buildService(SbClearMemoryService.class, service).create().startCommand(0, 1);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // No process was killed, so the shadow records no background package.
        assertNull(shadowOf(am).getBackgroundPackage());

        Intent next = null;
        // Waits up to 120 × 50 ms = 6 s, idling the main looper so delayed steps fire; the two
        // steps need about 4 s.
        for (int i = 0; i < 120 && next == null; i++) { // two 2 s steps
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SmartBoosterStartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesAndNothingOpensAfterTheDelay() throws Exception {
        SbQuickCleanActivity activity = Robolectric.buildActivity(SbQuickCleanActivity.class).setup().get();
        activity.findViewById(R.id.quick_cancel_button).performClick();
        assertTrue(activity.isFinishing());
        // 100 × 50 ms = 5 s, past both steps: a delayed step still running after cancel would show
        // up as a started activity.
        for (int i = 0; i < 100; i++) { // past the two 2 s steps
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void junkLeftGoesToJunkClean() {
        // Set before the screen is built, so the junk check made at start sees 3.
        BaseActivity.junkCleanCount = 3;
        SbQuickCleanActivity activity = Robolectric.buildActivity(SbQuickCleanActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcJCActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(activity.isFinishing());
    }
}

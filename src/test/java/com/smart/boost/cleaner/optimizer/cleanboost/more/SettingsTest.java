/*
 * Checks the settings and About screens under Robolectric. The first test seeds config strings in
 * DeviceSettings prefs and checks which rows are shown. It then flips four switch images from off
 * to on and reads the stored flags through DeviceSettings and AdTypeChecker. A second instance
 * confirms that the on state was read back and flips the switches off again. The second test
 * follows the About row to its started intent, builds the About activity separately and clicks its
 * title to finish it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context used both to seed prefs and to read back the stored flags.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the resource id the ImageView's drawable was created from, so switch state is
     * compared by resource id rather than by pixels.
     */
    private static int icon(EcSettingActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowForMode2AndTogglesAreReadBackAfterReopening() {
        // Written before the activity is built so its setup sees them; with these values the
        // unlock, shortcut and boost-charge rows show and the apk-clean and notification rows are
        // gone.
        DeviceSettings.prefs(app).edit()
                .putString(DeviceSettings.KEY_REWARD_CONFIG, "20000")
                .putString(DeviceSettings.KEY_INTERSTITIAL_CONFIG, "20000")
                .putString(DeviceSettings.KEY_NATIVE_CONFIG, "10000")
                .putString(DeviceSettings.KEY_AD_CONFIG, "20000").apply();
        EcSettingActivity screen = Robolectric.buildActivity(EcSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_unlock_on_off).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_short_cut_on_off).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_apkclean_on_off).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_notification_on_off).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_boost_charge_on_off).getVisibility());
        // img_off_on sits directly in the boost-charge row, which ties the first toggle to that
        // switch.
        assertEquals(screen.findViewById(R.id.rl_boost_charge_on_off), screen.findViewById(R.id.img_off_on).getParent());
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());

        int[] toggles = {R.id.img_off_on, R.id.img_short_off_on, R.id.img_unlock_off_on, R.id.img_apkclean_off_on};
        // Each toggle must start off, and one click must turn it on; clicks happen in array order.
        for (int id : toggles) {
            assertEquals(R.drawable.switch_off, icon(screen, id));
            screen.findViewById(id).performClick();
            assertEquals(R.drawable.switch_on, icon(screen, id));
        }
        // the boost-charge switch is what the charging screen and Home's dialog read
        assertTrue(DeviceSettings.isChargeScreenEnabled(app));
        // The boost-charge click alone must turn on the charge screen, the ad check and the
        // prompted flag.
        assertTrue(AdTypeChecker.isAdEnabled(app));
        assertTrue(DeviceSettings.isBoostChargePrompted(app));
        assertTrue(DeviceSettings.isShortcutOn(app));
        assertTrue(DeviceSettings.isUnlockOn(app));
        assertTrue(DeviceSettings.isApkCleanOn(app));

        // A new instance must draw every switch as on from the stored state, then each click turns
        // it off.
        EcSettingActivity reopened = Robolectric.buildActivity(EcSettingActivity.class).setup().get();
        for (int id : toggles) {
            assertEquals(R.drawable.switch_on, icon(reopened, id));
            reopened.findViewById(id).performClick();
        }
        // After the second round, the charge screen, ad and unlock flags must read false.
        assertFalse(DeviceSettings.isChargeScreenEnabled(app));
        assertFalse(AdTypeChecker.isAdEnabled(app));
        assertFalse(DeviceSettings.isUnlockOn(app));
    }

    @Test
    public void aboutOpensFromSettingsShowsTheVersionAndItsTitleGoesBack() {
        EcSettingActivity screen = Robolectric.buildActivity(EcSettingActivity.class).setup().get();
        // Only the started intent is checked; Robolectric does not launch it, so About is built
        // separately below.
        screen.findViewById(R.id.rl_about).performClick();
        assertEquals(EcAboutActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        EcAboutActivity about = Robolectric.buildActivity(EcAboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // Clicking the title bar must finish the About screen.
        about.findViewById(R.id.ll_title).performClick();
        assertTrue(about.isFinishing());
    }
}

/*
 * Robolectric tests of the config and report path. The first test runs the location fetch, the
 * config sync and the server-time sync, then checks that none of them stored anything and that the
 * time slot still follows the device clock. The second test builds a JSON report, posts it and
 * applies a sample answer. It then reads that answer back twice: once as the raw string kept in
 * preferences, and once through the getters of the ad, device-settings and lock features.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config.LockConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Config fetch and report; their server addresses are hidden, so they contact nothing. */
@RunWith(RobolectricTestRunner.class)
public class ConfigReportTest {

    /**
     * Robolectric's test application, used as the context for each singleton and each preference
     * read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchAndSyncRunWithoutContactingAServer() {
        // The three calls run one after another on the test thread, and only their visible effects
        // are checked afterwards, so a result stored by any of them would fail the next assertion.
        LocationFetcher.getInstance(app).fetch();
        SyncManager.getInstance(app, app.getClass().getSimpleName()).sync();
        ServerTimeSync.getInstance(app).sync();
        // The app's main preferences file is still empty, so the fetch and both syncs ended
        // without saving a result.
        assertTrue(app.getSharedPreferences(EventKeys.PREFS_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
        // The time slot equals the day of month from the device clock, which is what stays in
        // place when no server time replaces it; a run that crosses midnight could see two
        // different days.
        assertEquals(CommonUtils.getDayOfMonth(System.currentTimeMillis()), ServerTimeSync.getInstance(app).getTimeSlot());
    }

    @Test
    public void reportIsBuiltPostedAndTheAnswerKept() throws Exception {
        // The report carries the app's package name and the key passed in, here the application
        // class name.
        JSONObject report = new JSONObject(ReportClient.buildReportJson(app, "SmartApplication"));
        assertEquals(app.getPackageName(), report.getString("package"));
        assertEquals("SmartApplication", report.getString("key"));

        // The post gives back null instead of an answer string, so a caller has to handle a
        // missing answer.
        assertNull(ReportClient.postJson(app, "", report.toString()));

        // The sample answer mixes a string, numbers and a boolean, with one field for each feature
        // getter asserted below.
        String answer = "{\"reward_config\":\"20241\",\"charge_interval\":60,\"back_ad\":true,"
                + "\"tip_delay_seconds\":5,\"floating_window_schedule\":10241}";
        ReportClient.applyRemoteConfig(app, answer);
        // The whole answer is kept unchanged as one string in the common preferences file.
        assertEquals(answer, app.getSharedPreferences(EventKeys.COMMON_PREFS_NAME, Context.MODE_PRIVATE).getString("", null));
        // each field is read back through the getters that the features use
        assertEquals(2, AdTypeChecker.getRewardType(app));
        // charge_interval 60 comes back as a long.
        assertEquals(60L, DeviceSettings.getIntervalSeconds(app));
        assertTrue(DeviceSettings.isBackAdEnabled(app));
        assertEquals(5, LockConfig.getTipDelaySeconds(app));
        // floating_window_schedule is sent as a JSON number but comes back as a string.
        assertEquals("10241", LockConfig.getFloatingWindowSchedule(app));
    }
}

package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: config fetch and report; their server addresses are hidden, so they contact nothing. */
@RunWith(RobolectricTestRunner.class)
public class ConfigReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchAndSyncRunWithoutContactingAServer() {
        ConfigFetcher2.getInstance(app).fetch();
        SyncManager.getInstance(app, app.getClass().getSimpleName()).sync();
        ServerTimeSync.getInstance(app).sync();
        assertTrue(app.getSharedPreferences(EventKeys.PREFS_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(CommonUtils.getDayOfMonth(System.currentTimeMillis()), ServerTimeSync.getInstance(app).getTimeSlot());
    }

    @Test
    public void reportIsBuiltPostedAndTheAnswerKept() throws Exception {
        JSONObject report = new JSONObject(ReportClient.buildReportJson(app, "SmartApplication"));
        assertEquals(app.getPackageName(), report.getString("package"));
        assertEquals("SmartApplication", report.getString("key"));

        assertNull(ReportClient.postJson(app, "", report.toString()));

        ReportClient.applyRemoteConfig(app, "{\"config\":1}");
        assertEquals("{\"config\":1}",
                app.getSharedPreferences(EventKeys.constantA, Context.MODE_PRIVATE).getString("", null));
    }
}

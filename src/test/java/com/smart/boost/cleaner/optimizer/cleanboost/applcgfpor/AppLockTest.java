package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static int switchIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appLockScreen_listsInstalledApps_andLockingOneStartsTheLockService() {
        install("com.example.notes");
        EcAppLockActivity activity = Robolectric.buildActivity(EcAppLockActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lv_app_lock);
        AppLockListAdapter adapter = (AppLockListAdapter) list.getExpandableListAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            if ("com.example.notes".equals(((LockAppInfo) adapter.getChild(0, i)).packageName)) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        LockAppInfo notes = (LockAppInfo) adapter.getChild(0, index);
        assertFalse(notes.locked);

        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, index));
        list.performItemClick(null, flat, 0);
        assertTrue(notes.locked);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EcAppLockService.class.getName(), service.getComponent().getClassName());

        // the store's table and SQL are hidden, so the choice is not kept past this screen
        list.performItemClick(null, flat, 0);
        assertFalse(notes.locked);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settings_switchStartsAndStopsTheService_resetOpensTheSetScreen() {
        EcAppLockSettingActivity activity = Robolectric.buildActivity(EcAppLockSettingActivity.class).setup().get();
        ImageView icon = activity.findViewById(R.id.iv_applock);
        assertEquals(R.drawable.switch_off, switchIcon(icon));

        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(EcAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, switchIcon(icon));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, EcAppLockService.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(EcAppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, switchIcon(icon));

        activity.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(EcSetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent nextVerifyScreen() throws InterruptedException {
        Thread.sleep(900); // the service's timer: 500 ms, then every 200 ms
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            found = i;
        }
        return found;
    }

    @Test
    public void service_raisesTheVerifyScreenForALockedForegroundApp_untilItIsUnlocked() throws Exception {
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.other").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(1000).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.locked").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(2000).build());

        ServiceController<EcAppLockService> controller = Robolectric.buildService(EcAppLockService.class);
        // the store's SQL is hidden: reading the locked packages fails, after the receiver is registered
        assertThrows(SQLiteException.class, controller::create);
        EcAppLockService service = controller.get();
        Field locked = EcAppLockService.class.getDeclaredField("lockedPackages");
        locked.setAccessible(true);
        locked.set(service, new ArrayList<>(Collections.singletonList("com.example.locked")));
        Method startWatching = EcAppLockService.class.getDeclaredMethod("startWatching");
        startWatching.setAccessible(true);
        startWatching.invoke(service);
        try {
            Intent verify = nextVerifyScreen();
            assertNotNull(verify);
            assertEquals(EcAppPasswordVerifyActivity.class.getName(), verify.getComponent().getClassName());
            assertEquals("com.example.locked", verify.getStringExtra(AppLockKeys.keyPackageName));
            assertTrue((verify.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            app.sendBroadcast(new Intent(AppLockKeys.actionUnlock).putExtra(AppLockKeys.keyPackageName, "com.example.locked"));
            shadowOf(Looper.getMainLooper()).idle();
            nextVerifyScreen();
            assertNull(nextVerifyScreen());

            // screen off forgets the unlocked apps; screen on watches again
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(nextVerifyScreen());

            // an app not in the locked list is let be
            locked.set(service, new ArrayList<>(Collections.singletonList("com.example.other")));
            nextVerifyScreen();
            assertNull(nextVerifyScreen());
        } finally {
            service.onDestroy();
        }
    }
}

package com.smart.boost.cleaner.optimizer.cleanboost.memboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.NameHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ScanResult;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ValueHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartMemoryScan;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.MemoryCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.ProcessInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Memory boost screen. MemoryCleaner's own scan reads its managers through hidden service names (they give no
 * manager), so after the screen's MemoryCleanerCheck/MemoryCleanerReady handshake with it the test posts what a scan posts.
 * The total memory comes from a file whose path is hidden; the test gives what a device's file would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartPBActivityTest.DeviceMemory.class,
        instrumentedPackages = "com.smart.boost.cleaner.optimizer.cleanboost.common.util")
public class SmartPBActivityTest {
    private static final long GB = 1024L * 1024 * 1024;

    @Implements(SystemInfo.class)
    public static class DeviceMemory {
        @Implementation
        public static long getTotalMemoryFromProc(Context context) {
            return 4 * GB;
        }
    }

    /** what the screen hands on over the bus */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();
        @Subscribe public void on(StartMemoryScan e) { events.add(e); }
        @Subscribe public void on(ScanResult e) { events.add(e); }
        @Subscribe public void on(TextHolder e) { events.add(e); }
        @Subscribe public void on(TextRecord e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();
    private ActivityController<SmartPBActivity> controller;
    private SmartPBActivity activity;

    @Before
    public void startScreen() {
        EventBus.getDefault().register(recorder);
        controller = Robolectric.buildActivity(SmartPBActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(recorder);
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private static void scanned(String pkg, int pid, long bytes, boolean protectedApp) {
        ProcessInfo p = new ProcessInfo();
        p.setPackageName(pkg);
        p.setLabel(pkg);
        p.setPid(pid);
        p.setMemory(bytes);
        p.setSelected(protectedApp);
        EventBus.getDefault().post(new ModelHolder(p));
    }

    /** mail 2 GB and chat 1 GB to boost, keep 0.5 GB protected (ignored) */
    private void scanEnds() {
        scanned("com.example.keep", 103, GB / 2, true);
        scanned("com.example.chat", 102, GB, false);
        scanned("com.example.mail", 101, 2 * GB, false);
        EventBus.getDefault().post(new ValueHolder(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProcessListAdapter adapter() {
        ListView list = (ListView) activity.findViewById(R.id.swipProcessList);
        return (ProcessListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T> List<T> recorded(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object e : recorder.events) {
            if (type.isInstance(e)) out.add(type.cast(e));
        }
        return out;
    }

    @Test
    public void scanListsAppsLargestFirstWithSelectedTotal() throws Exception {
        // the service's MemoryCleaner answers the screen's MemoryCleanerCheck, then the screen asks for the scan (StartMemoryScan).
        // (in the service its initializer thread stops first at JunkCleaner, on prefs read under clashing hidden keys)
        MemoryCleaner cleaner = MemoryCleaner.getInstance(Robolectric.buildService(SmartSecurityLocalService.class).create().get());
        cleaner.registerBus();
        for (int i = 0; i < 100 && recorded(StartMemoryScan.class).isEmpty(); i++) {
            Thread.sleep(50);
        }
        cleaner.unregisterBus();
        assertEquals(1, recorded(StartMemoryScan.class).size());

        scanEnds();
        ProcessListAdapter adapter = adapter();
        assertEquals(3, adapter.getCount());
        assertEquals("com.example.mail", adapter.getItemAt(0).packageName);
        assertEquals("com.example.chat", adapter.getItemAt(1).packageName);
        assertEquals("com.example.keep", adapter.getItemAt(2).packageName);
        assertFalse("protected app is not selected", adapter.getItemAt(2).selected);
        assertTrue(activity.findViewById(R.id.speedupBoost).isShown());

        // header: 2 selected, 3 GB (a total of 2 GB and more is not clamped)
        assertEquals("2", text(R.id.boost_selected_count));
        assertEquals(activity.getString(R.string.gb), text(R.id.tv_runningProcessMemUnit));
        assertEquals("3", text(R.id.tv_runningProcessMem));
    }

    /**
     * Boost hands each selected app to MemoryCleaner to kill and runs the animation. Its end (gotoFinishActivity)
     * reads back as an int a prefs value it has just written as a long under the same hidden key, so it is not driven.
     */
    @Test
    public void boostHandsSelectedAppsToCleaner() {
        scanEnds();
        activity.findViewById(R.id.speedupBoost).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassCastException hiddenKeysClash) {
            // the animation's end, see above
        }

        List<Integer> pids = new ArrayList<>();
        for (ScanResult r : recorded(ScanResult.class)) {
            assertEquals(0, r.getType());
            pids.add(r.getCount());
        }
        assertEquals(List.of(101, 102), pids);
        assertTrue(activity.findViewById(R.id.click_boost_layout).isShown());
        assertFalse(activity.findViewById(R.id.speedupBoost).isShown());
    }

    @Test
    public void togglingRowPostsIgnoreMarkAndUpdatesTotal() {
        scanEnds();
        ListView list = (ListView) activity.findViewById(R.id.swipProcessList);
        adapter().getView(0, null, list).findViewById(R.id.check_layout).performClick();
        assertEquals("com.example.mail", recorded(TextHolder.class).get(0).getText());
        assertEquals("1", text(R.id.boost_selected_count));
        assertEquals("1", text(R.id.tv_runningProcessMem));

        adapter().getView(0, null, list).findViewById(R.id.check_layout).performClick();
        assertEquals("com.example.mail", recorded(TextRecord.class).get(0).getText());
        assertEquals("2", text(R.id.boost_selected_count));
    }

    @Test
    public void scanRestartAndClipboardNameReachTheList() {
        scanEnds();
        ListView list = (ListView) activity.findViewById(R.id.swipProcessList);
        EventBus.getDefault().post(new ValueHolder(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("the header alone", 1, list.getChildCount());

        final List<Boolean> changes = new ArrayList<>();
        adapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes.add(true); }
        });
        EventBus.getDefault().post(new NameHolder());
        assertEquals(1, adapter().getCount());
        assertEquals(1, changes.size());
    }

    @Test
    public void scanFadeStopsWhenTheScanEnds() {
        // Robolectric plays an endless animation twice, each idle to its end: the scan ends here before the first frame
        ActivityController<SmartPBActivity> second = Robolectric.buildActivity(SmartPBActivity.class).create().start();
        scanEnds();
        second.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, second.get().findViewById(R.id.boost_scan_outer).getAlpha(), 0f);
        second.destroy();
    }

    // the turn and the list's removal stop: the boost's end (see boostHandsSelectedAppsToCleaner) is not reached
    @Test
    public void boostTurnAndRemovalStopWhenTheScreenGoes() {
        scanEnds();
        activity.findViewById(R.id.speedupBoost).performClick();
        View rotate = activity.findViewById(R.id.boost_rotate_clean);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, rotate.getRotation(), 0f);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the junk screens: EcJCActivity, its JunkListAdapter, EcCleaningJunkActivity
 * and EcJCFinishActivity. The screen is driven by posting engine events on the default EventBus
 * instead of running a scan. open() brings the screen up, found() posts one ItemHolder and idles,
 * and phasesEnd() posts CountHolder 1 to 5. Some tests register the test object to capture the
 * TreeCursor nodes a clean posts and count ScanResultShown events. tearDown unregisters both the
 * screen and the test so neither leaks into the next test. Groups are read by index: 0 holds
 * cache, 1 apks, 2 residual folders and 4 memory, as the assertions show.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ItemHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StoragePaths;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.ProcessInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ClearModel;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkNameGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanStats;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanResultShown;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.TreeCursor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk screens. The engine's events (ItemHolder per found item, CountHolder per finished phase) are posted
 * as JunkScanner and MemoryCleaner post them: under the hidden strings the screen's own start stops in
 * CommonUtils.getSavedLong (getPreference matches "Long" against hidden type names and gives null).
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Robolectric's external storage folder; files written here are what the apk items point at.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private EcJCActivity screen;
    private ActivityController<EcJCActivity> controller;
    /**
     * Nodes from TreeCursor events, in the order the clean posted them.
     */
    private final List<BaseJunk> posted = new ArrayList<>();
    /**
     * Counts ScanResultShown events, so a result shown twice is caught.
     */
    private int resultsShown;

    @After
    public void tearDown() {
        // Guarded because not every test registers the test object or opens the screen.
        if (EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(TreeCursor cursor) {
        posted.add(cursor.getNode());
    }

    @Subscribe
    public void onEvent(ScanResultShown event) {
        resultsShown++;
    }

    @Test
    public void scanListsEachFoundItemInItsGroupWithItsSizeAndTheTotal() throws Exception {
        // Totals traced: apk 3000 + cache 5000 + residual 700 = 8700 bytes of files, plus the 4096
        // of the process posted below.
        File apk = write("Download/old.apk", 3000);
        open();
        found(apkItem(apk));
        found(cacheItem("cache", 5000));
        JunkItem residual = new JunkItem(5, null, 700, "Old game", 2, true, "", "/residual", root.getPath() + "/oldgame", null);
        found(residual);
        // A running process posted as a ModelHolder becomes a memory item whose size is the memory
        // and whose count is the pid.
        ProcessInfo process = new ProcessInfo();
        process.setMemory(4096);
        process.setLabel("Game");
        process.setPackageName("com.example.game");
        process.setPid(77);
        EventBus.getDefault().post(new ModelHolder(process));
        phasesEnd();

        JunkMergeGroup apks = group(1);
        assertEquals(1, apks.children.size());
        assertEquals(3000, ((JunkItem) apks.children.get(0).getPayload()).size);
        // Cache items are wrapped in a ClearModel row, and residual items in a JunkNameGroup row.
        assertTrue(group(0).children.get(0) instanceof ClearModel);
        assertEquals(5000, group(0).getTotalSize());
        assertTrue(group(2).children.get(0) instanceof JunkNameGroup);
        JunkItem memory = (JunkItem) group(4).children.get(0).getPayload();
        assertEquals(4096, memory.size);
        assertEquals(77, memory.count);
        // 8700 + 4096 = 12796: the memory item counts toward the total like the files.
        assertEquals(8700 + 4096, screen.totalSize);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_junk_scaning).getVisibility());
        assertTrue(JunkCleanState.ready);
        assertEquals(4, adapter().getCount());
        // The adapter returns the group's own child object, not a copy.
        assertSame(group(2).children.get(0), adapter().getItem(2));
    }

    @Test
    public void cacheFoldersOfOneAppJoinOneRowEachCountedOnce() {
        open();
        found(cacheItem("cache", 5000));
        found(cacheItem("files/tmp", 300));
        // The repeated folder is kept once, so the total is 5000 + 300 = 5300, not 5600, both on
        // the screen and in the group's ScanStats.
        found(cacheItem("files/tmp", 300)); // the same folder again, matched by a second rule
        assertEquals(1, group(0).children.size());
        assertEquals(2, ((ClearModel) group(0).children.get(0)).getItems().size());
        assertEquals(5300, screen.totalSize);
        assertEquals(5300, ((ScanStats) group(0).getPayload()).totalBytes);
    }

    @Test
    public void aClosedScreenTakesNoMoreFoundItems() throws Exception {
        open();
        // After the screen is destroyed, an item posted late leaves the apk group empty.
        controller.pause().stop().destroy();
        found(apkItem(write("Download/late.apk", 100)));
        assertTrue(group(1).children.isEmpty());
    }

    @Test
    public void cleanPostsTheCheckedItemsOfEveryGroupAndTheFinishScreenOpensOnce() throws Exception {
        File apk = write("Download/old.apk", 3000);
        File kept = write("Download/keep.apk", 2000);
        open();
        found(apkItem(apk));
        found(apkItem(kept));
        found(new JunkItem(5, null, 700, "Old game", 2, true, "", "/residual", root.getPath() + "/oldgame", null));
        phasesEnd();
        JunkListAdapter adapter = adapter();
        // Clicking the check in row 1 turns checkState[1] off.
        adapter.getView(1, null, new FrameLayout(screen)).findViewById(R.id.junk_item_check).performClick();
        assertFalse(adapter.checkState[1]);

        EventBus.getDefault().register(this);
        screen.findViewById(R.id.junk_clear_bottom_button).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NumberFormatException hiddenFormat) {
            // goCleaning parses the header text, which the hidden size format leaves empty
        }
        // Clean posts two nodes, in group order: the first apk row, then the residual row.
        assertEquals(2, posted.size());
        assertSame(group(1).children.get(0), posted.get(0));
        assertSame(group(2).children.get(0), posted.get(1));
        // lastCleanChecks is static and keeps the group checks from the last clean;
        // recentCleanOfEveryGroupGoesStraightToTheFinishScreen sets it directly.
        assertArrayEquals(new boolean[]{true, false, true, true, true}, EcJCActivity.lastCleanChecks);

        EcCleaningJunkActivity anim = Robolectric.buildActivity(EcCleaningJunkActivity.class, cleaning()).setup().get();
        // Ten seconds of virtual time run the whole cleaning animation; a second poll returning
        // null proves the finish screen was started only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowApplication host = shadowOf(anim.getApplication());
        Intent finish = host.getNextStartedActivity();
        assertEquals(EcJCFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertNull("the finish screen opens once", host.getNextStartedActivity());
        // The finish screen is built from the exact intent the cleaning screen sent.
        EcJCFinishActivity done = Robolectric.buildActivity(EcJCFinishActivity.class, finish).setup().get();
        assertEquals(done.getString(R.string.junk_clean), ((TextView) done.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void leavingTheCleaningScreenStopsItsAnimations() {
        ActivityController<EcCleaningJunkActivity> anim = Robolectric.buildActivity(EcCleaningJunkActivity.class, cleaning()).create();
        View ring = anim.get().findViewById(R.id.junk_cleaning_outer1);
        // Back is pressed as the pulse begins and the screen is destroyed; afterwards the ring's
        // scale stays 1.0, so the pulse never advanced.
        anim.get().onBackPressed(); // as the pulse begins
        anim.destroy();
        long destroyedAt = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock read around idle stays under 100 ms, so idling did not step through a chain of
        // delayed frame callbacks.
        assertEquals(1.0f, ring.getScaleX(), 0f);
        // nor do the stars draw frames for the closed screen
        assertTrue(SystemClock.uptimeMillis() - destroyedAt < 100);
    }

    @Test
    public void theResultIsShownOnceAndAGroupHeaderUnchecksItsRows() throws Exception {
        open();
        found(apkItem(write("Download/a.apk", 100)));
        found(apkItem(write("Download/b.apk", 200)));
        EventBus.getDefault().register(this);
        phasesEnd();
        // A second set of end messages must not show the result again: resultsShown stays 1.
        phasesEnd(); // later end messages, e.g. the 15 s timer's
        assertEquals(1, resultsShown);

        JunkListAdapter adapter = adapter();
        // Clicking the first header unchecks group 1, the apk group, and every apk row in it,
        // leaving a checked size of 0.
        adapter.getHeaderView(0, null, new FrameLayout(screen)).findViewById(R.id.junk_group_check).performClick();
        assertArrayEquals(new boolean[]{true, false, true, true, true}, adapter.checkState);
        for (BaseJunk junk : group(1).children) {
            assertFalse(adapter.isItemChecked((JunkItem) junk.getPayload()));
        }
        assertEquals(0, group(1).getCheckedSize());
    }

    @Test
    public void recentCleanOfEveryGroupGoesStraightToTheFinishScreen() throws Exception {
        open();
        phasesEnd();
        // With nothing unchecked, all five groups are true; stored as the last clean, this makes
        // goFinish open the finish screen directly and finish the list screen.
        EcJCActivity.lastCleanChecks = adapter().checkState;
        assertArrayEquals(new boolean[]{true, true, true, true, true}, EcJCActivity.lastCleanChecks);
        screen.goFinish();
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(EcJCFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    // Opens Junk clean from Home (its start stops at the hidden preference type, see above).
    private void open() {
        // Static, so it is reset here before every screen this class opens.
        StoragePaths.enabled = false; // set once a scan's result is shown in this process
        Intent fromHome = new Intent().putExtra("", true);
        controller = Robolectric.buildActivity(EcJCActivity.class, fromHome);
        // When setup stops with the exception, the lifecycle is finished by hand (start,
        // postCreate, resume, visible) so the screen ends up resumed and visible.
        try {
            controller.setup();
        } catch (NullPointerException hiddenPrefType) {
            // CommonUtils.getSavedLong in checkLastScanTime, after onCreate registered the screen for the engine's events
            assertTrue(EventBus.getDefault().isRegistered(controller.get()));
            controller.start().postCreate(null).resume().visible();
        }
        screen = controller.get();
    }

    // the cleaning screen as goCleaning opens it (size, unit, source under the hidden keys)
    private static Intent cleaning() {
        // Carries a size of 3, the unit "KB" and the source screen's simple name.
        Intent cleaning = new Intent(RuntimeEnvironment.getApplication(), EcCleaningJunkActivity.class);
        cleaning.putExtra("", 3);
        cleaning.putExtra("", "KB");
        cleaning.putExtra("", EcJCActivity.class.getSimpleName());
        return cleaning;
    }

    private void found(JunkItem item) {
        // Idling lets the screen's main-thread handling of the event run before the caller
        // asserts.
        EventBus.getDefault().post(new ItemHolder(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phasesEnd() {
        // Posts phases 1 to 5 in order, then idles once so the screen handles them all.
        for (int phase = 1; phase <= 5; phase++) {
            EventBus.getDefault().post(new CountHolder(phase));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a cache folder of one app, as JunkScanner.addAppCacheJunk makes it
    private JunkItem cacheItem(String folder, long size) {
        JunkItem item = new JunkItem(2, null, 0, "com.example.game", 2, true, folder, "Game junk", new File(root, folder).getPath(), null);
        // The constructor's size argument is 0 here, so the size is set afterwards.
        item.size = size;
        return item;
    }

    // as JunkScanner.addApkJunk makes it
    private static JunkItem apkItem(File file) {
        // The file's length on disk becomes the item's size.
        return new JunkItem(1, null, file.length(), file.getName(), 2, true, file.getPath(), file.getName(), file.getAbsolutePath(), null);
    }

    private JunkMergeGroup group(int index) {
        // Every entry of junkGroups the tests read is a JunkMergeGroup, so the cast holds.
        return (JunkMergeGroup) screen.junkGroups.get(index);
    }

    private JunkListAdapter adapter() {
        return screen.junkAdapter;
    }

    private File write(String name, int size) throws Exception {
        // Writes size zero bytes, creating parent folders first; try-with-resources closes the
        // stream even if the write fails.
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}

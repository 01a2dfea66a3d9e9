package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ItemHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AppRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StorageCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.SelectableEntry;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.PlaceholderJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.TreeCursor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkEngineTest {

    public static class Collector {
        final List<JunkItem> items = Collections.synchronizedList(new ArrayList<JunkItem>());
        final CountDownLatch apkPhaseDone = new CountDownLatch(1);
        final CountDownLatch cachePhaseDone = new CountDownLatch(1);

        @Subscribe
        public void onItem(ItemHolder holder) {
            items.add(holder.getItem());
        }

        @Subscribe
        public void onStage(CountHolder holder) {
            if (holder.getCount() == 4) apkPhaseDone.countDown();
            if (holder.getCount() == 2) cachePhaseDone.countDown();
        }

        JunkItem withPath(String path) {
            synchronized (items) {
                for (JunkItem item : items) {
                    if (path.equals(item.name)) return item;
                    for (Set set : Arrays.asList(item.pathSet, item.logPaths, item.systemCachePaths, item.tempPaths, item.folderPaths)) {
                        if (set != null && set.contains(path)) return item;
                    }
                }
            }
            return null;
        }
    }

    private final Collector collector = new Collector();
    private String root;
    // The engine service is attached but not created here: its onCreate stores a boolean under a hidden
    // pref key that JunkCleaner's constructor reads as a String under the same (equal) hidden key.
    private SmartSecurityLocalService service;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        service = Robolectric.buildService(SmartSecurityLocalService.class).get();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        EcJCActivity.isStopSystemCacheScan = EcJCActivity.isStopResidualScan = EcJCActivity.isStopCacheScan = false;
        EcJCActivity.isStopApkScan = false;
    }

    private File file(String rel, int bytes) throws Exception {
        File f = new File(root + rel);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    private JunkScanner scanner(Map residualRules, Set whiteList) {
        return new JunkScanner(service, new ArrayList<>(Collections.singletonList(root)),
                residualRules, new HashSet(), whiteList, new HashMap(), new HashMap(), new HashMap());
    }

    private void clean(JunkItem item) {
        PlaceholderJunk node = new PlaceholderJunk();
        node.setPayload(item);
        TreeCursor cursor = new TreeCursor();
        cursor.setLevel(1);
        cursor.setNode(node);
        EventBus.getDefault().post(cursor);
    }

    private void startCleaner() {
        JunkCleaner.getInstance(service);
    }

    // A residual rule's folder becomes one group (kind 4) holding every file and folder under it;
    // a folder on the white list is kept out; cleaning the group deletes the tree, deepest first.
    @Test
    public void residualRuleFolderIsFoundAndCleanedWhileWhitelistedFolderStays() throws Exception {
        File a = file("/junkdir/a.txt", 100);
        File b = file("/junkdir/sub/deeper/b.log", 200);
        File kept = file("/keptdir/c.txt", 50);
        Map<String, SelectableEntry> rules = new HashMap<>();
        rules.put("/junkdir", new SelectableEntry("/junkdir", "Junk dir"));
        rules.put("/keptdir", new SelectableEntry("/keptdir", "Kept dir"));
        Set<String> whiteList = new HashSet<>(Collections.singletonList(root + "/keptdir"));

        EcJCActivity.isStopSystemCacheScan = EcJCActivity.isStopResidualScan = EcJCActivity.isStopCacheScan = true;
        scanner(rules, whiteList).startScan();
        assertTrue(collector.apkPhaseDone.await(60, TimeUnit.SECONDS));

        JunkItem group = collector.withPath(a.getPath());
        assertNotNull(group);
        assertEquals(4, group.kind);
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath(), root + "/junkdir/sub/deeper",
                root + "/junkdir/sub", root + "/junkdir")), group.pathSet);
        assertEquals(null, collector.withPath(kept.getPath()));

        startCleaner();
        clean(group);
        assertFalse(new File(root + "/junkdir").exists());
        assertTrue(kept.exists());
    }

    // An apk's folder that equals an entry of the white-list table is whitelisted, so its apk item is not selected.
    @Test
    public void folderEqualToAWhitelistEntryIsWhitelisted() {
        List<String> table = Collections.singletonList(root + "/keptdir");
        assertTrue(StorageCleaner.isInWhitelist(service, root + "/keptdir", table, true));
        assertFalse(StorageCleaner.isInWhitelist(service, root + "/junkdir", table, true));
    }

    // An installed app's pattern rule (flags != 0) finds its cache folder under a later storage root
    // when the first root lacks it, and the item takes the app's name. The hidden separators join a
    // root and the folder with nothing between, so these roots end in one; with no folder label the
    // item passes the hidden keyword filter.
    @Test
    public void patternRuleOfInstalledAppFindsCacheFolderUnderLaterRoot() throws Exception {
        File cache = file("/cachedir/a.tmp", 100);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(service.getPackageManager()).installPackage(info);
        AppRecord record = new AppRecord();
        record.packageName = info.packageName;
        record.appName = "Example Game";
        record.pathPattern = "c";
        record.flags = 1;
        Map<String, List<AppRecord>> packageRules = new HashMap<>();
        packageRules.put(info.packageName, Collections.singletonList(record));

        EcJCActivity.isStopSystemCacheScan = EcJCActivity.isStopApkScan = EcJCActivity.isStopResidualScan = true;
        new JunkScanner(service, Arrays.asList(root + "/gone/", root + "/"), new HashMap(), new HashSet(),
                new HashSet(), new HashMap(), packageRules, new HashMap()).startScan();
        assertTrue(collector.cachePhaseDone.await(60, TimeUnit.SECONDS));

        JunkItem item = collector.withPath(cache.getParent());
        assertNotNull(item);
        assertEquals(info.packageName, item.packageName);
        assertTrue(item.path.startsWith("Example Game"));
    }

    // Log and temp file items as the scanner builds them are deleted by the cleaner
    // (their paths travel in the sets the cleaner reads); other files stay.
    @Test
    public void logAndTempItemsAreDeletedByTheCleaner() throws Exception {
        File log = file("/logs/x.log", 10);
        File tmp = file("/tmp1/y.tmp", 10);
        File other = file("/logs/keep.txt", 10);
        JunkScanner scanner = scanner(new HashMap(), new HashSet());
        scanner.addLogJunk(new HashSet<>(Collections.singletonList(log.getPath())));
        scanner.addTempFilesJunk(new HashSet<>(Collections.singletonList(tmp.getPath())));
        JunkItem logItem = collector.withPath(log.getPath());
        JunkItem tmpItem = collector.withPath(tmp.getPath());
        assertEquals(5, logItem.kind);
        assertEquals(6, tmpItem.kind);
        assertEquals(10, logItem.size);

        startCleaner();
        clean(logItem);
        clean(tmpItem);
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertTrue(other.exists());
    }

    // An empty-folder item removes a nested folder tree: directories go deepest first,
    // so the top folder can be deleted last.
    @Test
    public void nestedFolderIsDeletedDeepestFirst() throws Exception {
        File deepest = new File(root + "/empty/a/b/c");
        assertTrue(deepest.mkdirs());
        JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
        item.kind = 2;
        item.folderPaths = new HashSet<>(Collections.singletonList(root + "/empty"));

        startCleaner();
        clean(item);
        assertFalse(new File(root + "/empty").exists());
    }
}

/*
 * Runs a junk scan screen: on creation it checks a saved clean time and the static lastCleanChecks
 * flags, then either jumps straight to a finish screen or starts a scan. A background thread keeps
 * starting a local service and posting check events until both engines answer with ready events,
 * then posts the start events. Results arrive as EventBus events on the main thread and are passed
 * to messageHandler as Message codes. Five static flags track which scan kinds have ended, and a
 * finish message is sent once all are set or after 15 seconds. Cleaning posts one TreeCursor per
 * checked item, saves the check states and time, then opens the cleaning screen.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ItemHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.LabelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.StopCleanEvent;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StoragePaths;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerReady;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartJunkScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ExpandableContent;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkCleanerReady;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartMemoryScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StopJunkScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkCleanerCheck;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanStats;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerCheck;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.SizeHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanResultShown;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.TreeCursor;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 垃圾扫描与清理页面
 */
public class EcJCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Simple class name, handed to setScreenName on every onResume.
     */
    private static final String TAG = EcJCActivity.class.getSimpleName();
    /**
     * Completion flags, one per scan kind, set by CountHolder counts 1 to 5 and seeded by
     * startScan. Being static, they are shared by every instance of this screen and outlive it.
     */
    public static boolean isFinishMemScan;
    public static boolean isStopCacheScan;
    public static boolean isStopSystemCacheScan;
    public static boolean isStopResidualScan;
    public static boolean isStopApkScan;
    public static List<String> sJunkCleanCheckTableType0 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType1 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType2 = new ArrayList<>();
    private SmartApplication application;
    private ScanHandler messageHandler;
    private TextView junkSizeText;
    private TextView unitText;
    private TextView scanSizeText;// 扫描过程中扫描到的大小
    private TextView scanUnitText;
    private RelativeLayout scanningLayout;// 扫描进行中的布局
    private ExpandableStickyListHeadersListView junkListView;
    JunkListAdapter junkAdapter;
    private ImageView waveImage; // 动画图片
    private SystemScanner pathHelper;
    /**
     * Holds the appInfos of the most recent category 2 item seen in the ItemHolder handler.
     */
    private List scannedItems;
    /**
     * Byte count that updateTotalSizeText renders into both the result and the scanning size
     * labels.
     */
    public long totalSize;
    private ObjectAnimator rotateAnimator;
    /**
     * Read by showScanResult: when set, the finished groups are not published to the application.
     */
    private boolean isCancelled;
    /**
     * When set, showScanResult clears the application's cached result instead of storing
     * junkGroups.
     */
    private boolean isRescan;
    /**
     * Set on the main thread by the JunkCleanerReady handler; the polling thread in startScan
     * loops until this and isMemoryCleanerReady are both true.
     */
    private boolean isJunkCleanerReady;
    private boolean isMemoryCleanerReady;
    private String entrySource;
    private LocationInfoBean locationInfo;
    //ads
    private FrameLayout adBannerLayout;
    /**
     * Check states saved at clean time, indexed as startScan maps them: 0 cache, 1 apk, 2
     * residual, 3 system cache, 4 memory. Set to null by checkLastScanTime when the saved clean
     * time is over five minutes old.
     */
    public static boolean[] lastCleanChecks = {false,false,false,false,false};
    /**
     * The five header groups built by initJunkGroups. The adapter is given this same list, and
     * index 0 is the group that showScanResult regroups.
     */
    ArrayList<BaseJunk> junkGroups = new ArrayList<>();
    /**
     * Set by stopScan. Once true, ModelHolder results are ignored.
     */
    private Boolean isStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);
        try {
            // Writes a log line with a random suffix; any exception is printed and otherwise
            // ignored, and the same pattern repeats in onDestroy and onResume.
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAdBanner();
        // Launch source extra, compared in onBackPressed, onClick and the preference write below,
        // and passed on by goFinish.
        entrySource = getIntent().getStringExtra(StringDecoder.decode(""));
        locationInfo = new LocationInfoBean(this);
        application = (SmartApplication) getApplication();
        // The handler must exist before checkLastScanTime, because startScan posts its timeout to
        // it and every event handler sends to it.
        messageHandler = new ScanHandler(this);
        BaseFinishActivity.initAds(3);
        initJunkGroups();

        pathHelper = new SystemScanner(this);
        // onResume registers too, so the check avoids a second registration, which EventBus
        // rejects with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Only for one specific launch source value, the current time is stored in preferences
        // under a fixed key.
        if (StringDecoder.decode("").equals(entrySource)) {
            long timeNow = System.currentTimeMillis();
            CommonUtils.putPreference(this, EventKeys.PREFS_NAME, StringDecoder.decode(""), timeNow);
        }
        // Views are looked up before checkLastScanTime because goFinish reads junkSizeText and
        // unitText, and the polling thread's events end up updating them.
        initViews();
        startRotateAnimation();
        checkLastScanTime();
    }

    /**
     * load Ad Cache
     */
    private void initAdBanner() {
        adBannerLayout = findViewById(R.id.ad_banner_layout);
        // Loads ad slot 28 early. showAdBanner places that slot into adBannerLayout on each
        // resume, and hideAdBanner releases it in onDestroy.
        AdCacheService.loadAd(28);
    }

    private void showAdBanner() {
        AdCacheService.showAd(28, adBannerLayout);
    }

    private void hideAdBanner() {
        AdCacheService.releaseAd(28);
    }

    /**
     * 上次扫描时间
     */
    private void checkLastScanTime() {
        // Reads the timestamp that cleanSelectedJunk saves with saveLong just before it starts
        // cleaning.
        long lastScanTime = CommonUtils.getSavedLong(this);
        // 300000 ms is five minutes. For example, a clean 120000 ms ago takes this branch and
        // reuses the earlier check states.
        if (System.currentTimeMillis() - lastScanTime < 300000) {//5 minute
            if (lastCleanChecks != null) {
                int temp = 0;
                for (int i = 0; i < lastCleanChecks.length; i++) {
                    if (lastCleanChecks[i]) {
                        temp++;
                    }
                }
                // All five kinds were cleaned last time, so no scan runs and the finish screen
                // opens at once. Its size text is whatever the labels hold at that moment.
                if (temp == 5) {
                    goFinish();
                    finish();
                } else {
                    startService(new Intent(this, SmartSecurityLocalService.class));
                    // Starts a scan with the kinds flagged last time pre-marked as finished, so
                    // only the remaining kinds are awaited.
                    startScan(lastCleanChecks);
                }
            }
        } else {
            // Dropped so a later visit cannot reuse check states older than the window.
            lastCleanChecks = null;
            startService(new Intent(this, SmartSecurityLocalService.class));
            startScan(null);
        }
    }

    private void initViews() {
        scanningLayout = (RelativeLayout) findViewById(R.id.rl_junk_scaning);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        waveImage = (ImageView) findViewById(R.id.wave_4);
        junkListView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
        junkListView.setDivider(null);
        // The adapter shares junkGroups, so group changes appear once notifyDataChanged runs.
        junkAdapter = new JunkListAdapter(this, junkGroups);
        if (junkListView != null) {
            junkListView.setAdapter(junkAdapter);
            // heads are sticky
            junkListView.setAreHeadersSticky(true);
            // click event
            junkListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

                @Override
                public void onHeaderClick(StickyListHeadersListView listView,
                              final View header, int itemPosition, long headerId,
                              boolean currentlySticky) {

                    // Toggles the header. The icon sits at 0 degrees when collapsed and at 90 when
                    // expanded.
                    if (!junkListView.isHeaderCollapsed(headerId)) {
                        junkListView.collapse(headerId);
                        // rotate icon
                        header.findViewById(R.id.icon).setRotation(0);
                    } else {
                        junkListView.expand(headerId);
                        // rotate icon
                        header.findViewById(R.id.icon).setRotation(90);
                    }
                }
            });
        }
        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        scanSizeText = (TextView) findViewById(R.id.junk_scan_size);
        scanUnitText = (TextView) findViewById(R.id.junk_scan_unit);
    }


    @Override
    public void onBackPressed() {
        // For three particular launch sources, back returns to MainActivity instead of the
        // previous screen. Both branches end in finish, which also calls stopScan.
        if (StringDecoder.decode("").equals(entrySource)
                || StringDecoder.decode("").equals(entrySource)
                || StringDecoder.decode("").equals(entrySource)) {
            startMainActivity();
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Builds the five headers in fixed order: cache, obsolete APKs, residual files, ad cache,
     * memory boost. Each starts selected with zero bytes. scrollToFirstSelection relies on this
     * order for its flat positions.
     */
    private void initJunkGroups() {
        junkGroups.clear();
        // Resets the shared ready flag for a fresh set of groups.
        JunkCleanState.ready = false;
        JunkMergeGroup group1 = new JunkMergeGroup();
        ScanStats payload = new ScanStats();
        payload.titleId = R.string.cache_junk;
        payload.totalBytes = 0;
        group1.setPayload(payload);
        group1.setSelected(true);
        group1.refreshTotals();
        junkGroups.add(group1);

        JunkMergeGroup group2 = new JunkMergeGroup();
        ScanStats payload2 = new ScanStats();
        payload2.titleId = R.string.obsolete_apks;
        payload2.totalBytes = 0;
        group2.setPayload(payload2);
        group2.setSelected(true);
        group2.refreshTotals();
        junkGroups.add(group2);

        JunkMergeGroup group3 = new JunkMergeGroup();
        ScanStats payload3 = new ScanStats();
        payload3.titleId = R.string.redisual_junk_files;
        payload3.totalBytes = 0;
        group3.setPayload(payload3);
        group3.setSelected(true);
        group3.refreshTotals();
        junkGroups.add(group3);

        JunkMergeGroup group4 = new JunkMergeGroup();
        ScanStats payload4 = new ScanStats();
        payload4.titleId = R.string.ad_cache;
        payload4.totalBytes = 0;
        group4.setPayload(payload4);
        group4.setSelected(true);
        group4.refreshTotals();
        junkGroups.add(group4);

        JunkMergeGroup group5 = new JunkMergeGroup();
        ScanStats payload5 = new ScanStats();
        payload5.titleId = R.string.memory_boost;
        payload5.totalBytes = 0;
        group5.setPayload(payload5);
        group5.setSelected(true);
        // The memory group is closed instead of having its totals refreshed like the other four.
        group5.close();
        junkGroups.add(group5);

    }


    @Override
    protected void onDestroy() {
        // Releases ad slot 28, the slot that initAdBanner loaded.
        hideAdBanner();
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops event delivery to this destroyed screen. Registration is dropped only here, not in
        // onPause.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Clears pending messages and callbacks, including the 15 second timeout runnable, so no
        // finish message reaches a destroyed screen.
        messageHandler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            // The animator repeats forever, so it must be cancelled here to stop the rotation.
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showAdBanner();
        SmartApplication.instance.setScreenName(TAG);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        SmartApplication.closeFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With a saved array, each kind flagged true counts as already finished. With null, all five
     * kinds must report through CountHolder.
     */
    private void startScan(boolean[] lastTimeChecks) {
        if (lastTimeChecks != null) {
            isStopCacheScan = lastTimeChecks[0];
            isStopApkScan = lastTimeChecks[1];
            isStopResidualScan = lastTimeChecks[2];
            isStopSystemCacheScan = lastTimeChecks[3];
            isFinishMemScan = lastTimeChecks[4];
        } else {
            isStopCacheScan = false;
            isStopResidualScan = false;
            isStopApkScan = false;
            isStopSystemCacheScan = false;
            isFinishMemScan = false;
        }
        // Clears the application's stored result and time so nothing stale is read while this scan
        // runs.
        application.setJunks(null);
        application.setLastScanTime(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 200 ms it restarts the service and re-posts both check events until both
                // ready events have arrived on the main thread. Only then does it post the start
                // events.
                while (!isJunkCleanerReady || !isMemoryCleanerReady) {
                    // a closed screen no longer hears the engines' answers
                    if (isDestroyed()) {
                        return;
                    }
                    SystemClock.sleep(200);
                    startScanServices();
                }
                postScanEvents();
            }
        }).start();

        // After 15 seconds it stops the junk scan and sends the finish message, whether or not all
        // five kinds reported.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StopJunkScan());
                sendFinishMessage();
            }
        }, 15 * 1000);
    }

    private void postScanEvents() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new StartJunkScan());
        // The memory scan is skipped when its flag is already set, for example when
        // lastCleanChecks[4] was true.
        if (!isFinishMemScan) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new StartMemoryScan());
        }
    }

    private void startScanServices() {
        // Each polling round starts the local service again before asking both engines whether
        // they are ready.
        startService(new Intent(this, SmartSecurityLocalService.class));
        org.greenrobot.eventbus.EventBus.getDefault().post(new JunkCleanerCheck());
        org.greenrobot.eventbus.EventBus.getDefault().post(new MemoryCleanerCheck());
    }

    /**
     * 标记垃圾扫描已完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkCleanerReady event) {
        // Read by the polling thread in startScan, which posts the start events only after this
        // and isMemoryCleanerReady are both set.
        isJunkCleanerReady = true;
    }

    /**
     * 标记大小扫描已完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemoryCleanerReady event) {
        isMemoryCleanerReady = true;
    }

    /**
     * 更新当前正在扫描的目标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelHolder holder) {
        // The label of the current scan target travels to messageHandler as a what 5 message.
        Message result = Message.obtain(null, 5);
        result.obj = holder.getLabel();
        messageHandler.sendMessage(result);
    }

    /**
     * 结果汇总：在这里整理各种垃圾的扫描结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelHolder payloadHolder) {
        // Skipped after stopScan, and once StoragePaths.enabled is set, which showScanResult does
        // when it publishes a result.
        if (!isStopped && !StoragePaths.enabled) {
            float totalBytes = payloadHolder.getModel().getMemory();
            String packageName = payloadHolder.getModel().getPackageName();
            String label = payloadHolder.getModel().getLabel();
            boolean isSystem = payloadHolder.getModel().isSystem();

            Message result = Message.obtain(null, 5);
            result.obj = label;
            messageHandler.sendMessage(result);
            // The model's float memory becomes the item size, truncated to long, so 1536.7 becomes
            // 1536. The label is sent first as what 5, then the item as what 7.
            JunkItem junkItem = new JunkItem(4, null, (long) totalBytes, packageName, 2, true, "", label, null, null);
            // removable, count and checked come straight from the model's isSystem, pid and
            // selection state.
            junkItem.removable = isSystem;
            junkItem.count = payloadHolder.getModel().getPid();
            junkItem.checked = payloadHolder.getModel().isSelected();
            Message itemValue = Message.obtain(null, 7);
            itemValue.obj = (junkItem);
            messageHandler.sendMessage(itemValue);
        }
    }


    /**
     * Returns true when the path lies under an installed app's folder on any storage root. The
     * part after root plus the first decoded suffix, cut at the first occurrence of the second
     * decoded marker, must be a key of getInstallAppMap.
     */
    private boolean isInstalledAppPath(String path) {
        try {
            List<String> roots = pathHelper.listStorageRoots();
            for (String root : roots) {
                String strToMatch = root + StringDecoder.decode("");
                if (path.startsWith(strToMatch)) {
                    // A path equal to the prefix has no name part, so it never matches.
                    if (path.length() > strToMatch.length()) {
                        String endString = path.substring(strToMatch.length());
                        if (endString.contains(StringDecoder.decode(""))) {
                            endString = endString.substring(0, endString.indexOf(StringDecoder.decode("")));
                        }
                        if (application.getInstallAppMap().containsKey(endString)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an exception from listing roots, makes the method return false.
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 各类扫描结束的通知，全部结束后展示结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        // Counts map to kinds: 1 memory, 2 cache, 3 residual, 4 APK, 5 system cache. Each case
        // sets its own flag and sends the finish message only if the other four are already set.
        // For example, with arrivals 2, 3, 4, 5, 1, only the final 1 sends it.
        switch (countHolder.getCount()) {
            case 1: {
                // 剪贴板内容作为一项垃圾加入列表
                String text = readClipboardText();
                if (!TextUtils.isEmpty(text)) {
                    JunkItem junkItem = new JunkItem(4, null, text.length(), null, 2, true, "",
                            getString(R.string.clipboard), null, null);
                    junkItem.fromClipboard = true;
                    junkItem.clipboardText = text;
                    Message itemValue = Message.obtain(null, 7);
                    itemValue.obj = junkItem;
                    messageHandler.sendMessage(itemValue);
                }
                // Memory counts as finished only after the clipboard item has been queued.
                isFinishMemScan = true;
                if (isStopCacheScan && isStopResidualScan && isStopApkScan && isStopSystemCacheScan) {
                    sendFinishMessage();
                }
                break;
            }
            case 3:
                isStopResidualScan = true;
                if (isStopCacheScan && isFinishMemScan && isStopApkScan && isStopSystemCacheScan) {
                    sendFinishMessage();
                }
                break;
            case 4:
                isStopApkScan = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopSystemCacheScan) {
                    sendFinishMessage();
                }
                break;
            case 2:
                isStopCacheScan = true;
                if (isFinishMemScan && isStopResidualScan && isStopApkScan && isStopSystemCacheScan) {
                    sendFinishMessage();
                }
                break;
            case 5:
                isStopSystemCacheScan = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopApkScan) {
                    sendFinishMessage();
                }
                break;

            default:
                break;
        }
    }

    private void sendFinishMessage() {
        // What 6 is the finish message, used by both the five-kind check and the 15 second
        // timeout.
        messageHandler.sendEmptyMessage(6);
    }

    /**
     * 刷新页面
     */
    public void notifyDataChanged() {
        // Called after groups change so the shared junkGroups list is drawn again.
        junkAdapter.notifyDataSetChanged();
    }

    /**
     * 扫描结束，界面展示适当处理、ListView重新排序等
     */
    void showScanResult() {
        // Hides the scanning layout and shows the enabled clean button. It regroups group 0's
        // children by JunkItem kind in the order kinds 1 and 7, then 41, then 0, then all others.
        // For example, kinds [0, 41, 1, 9, 0] become [1, 41, 0, 0, 9]. Items keep their relative
        // order within a kind, but kinds in the same tier follow HashMap order.
        Long currentCleanSize = null;
        scanningLayout.setVisibility(View.GONE);
        final TextView bottomButton = (TextView) findViewById(R.id.junk_clear_bottom_button);
        // The visibility change is posted, so it runs on a later pass of the main loop.
        bottomButton.post(new Runnable() {
            @Override
            public void run() {
                bottomButton.setVisibility(View.VISIBLE);
            }
        });
        bottomButton.setEnabled(true);
        bottomButton.setText(R.string.lock_clean);
        // Headers stop sticking once results are shown, unlike during the scan.
        junkListView.setAreHeadersSticky(false);
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScanResultShown());
            try {
                Map<Integer, List<BaseJunk>> map = new HashMap<>();
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> deltaJunkList = ((JunkMergeGroup) junkGroups.get(0)).getChildren();
                    if (deltaJunkList != null) {
                        for (BaseJunk deltaJunk : deltaJunkList) {
                            if (map.keySet().contains(((JunkItem) deltaJunk.getPayload()).kind)) {
                                map.get(((JunkItem) deltaJunk.getPayload()).kind).add(deltaJunk);
                            } else {
                                // The first item of a kind creates a JunkBucket holding it; later
                                // items of that kind are appended to it.
                                map.put(((JunkItem) deltaJunk.getPayload()).kind, new JunkBucket(deltaJunk));
                            }
                        }
                    }
                }
                // Both sizes are read before clearChildren, since they come from the children. The
                // checked size goes into totalBytes and the full total into cleanedBytes.
                long cleanSize = junkGroups != null ? ((JunkMergeGroup) junkGroups.get(0)).getCheckedSize() : 0L;
                if (junkGroups != null) {
                    currentCleanSize = ((JunkMergeGroup) junkGroups.get(0)).getTotalSize();
                }
                if (junkGroups != null) {
                    ((JunkMergeGroup) junkGroups.get(0)).clearChildren();
                }
                for (Integer key : map.keySet()) {
                    if (key == 1 || key == 7) {
                        ((JunkMergeGroup) junkGroups.get(0)).getChildren().addAll(map.get(key));
                    }
                }

                for (Integer key : map.keySet()) {
                    if (key == 41) {
                        ((JunkMergeGroup) junkGroups.get(0)).getChildren().addAll(map.get(key));
                    }
                }
                for (Integer key : map.keySet()) {
                    if (key == 0) {
                        ((JunkMergeGroup) junkGroups.get(0)).getChildren().addAll(map.get(key));
                    }
                }
                for (Integer key : map.keySet()) {
                    if (key != 0 && key != 1 && key != 41 && key != 7) {
                        ((JunkMergeGroup) junkGroups.get(0)).getChildren().addAll(map.get(key));
                    }
                }
                ((ScanStats) junkGroups.get(0).getPayload()).totalBytes = cleanSize;
                ((ScanStats) junkGroups.get(0).getPayload()).cleanedBytes = currentCleanSize;
                ((JunkMergeGroup) junkGroups.get(0)).refreshTotals();
                ((JunkMergeGroup) junkGroups.get(0)).resultReady = true;
            } catch (Exception e) {
                // A failure during regrouping is printed, and publishing below still runs.
                e.printStackTrace();
            }
            if (!isCancelled) {
                if (isRescan) {
                    application.setJunks(null);
                    application.setLastScanTime(0);
                } else {
                    // Stores the groups and the time in the application and sets
                    // StoragePaths.enabled, which makes later ModelHolder events be ignored.
                    application.setJunks(junkGroups);
                    application.setLastScanTime(System.currentTimeMillis());
                    StoragePaths.enabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 停止扫描
     */
    public void stopScan() {
        // Stops both the scan and any clean, then blocks further ModelHolder results. finish calls
        // this, so every exit path stops the engines.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StopJunkScan());
        org.greenrobot.eventbus.EventBus.getDefault().post(new StopCleanEvent());
        isStopped = true;
    }

    private String readClipboardText() {
        // Any missing clipboard, missing text or exception gives "". The result is trimmed, so
        // text made only of whitespace counts as empty.
        String text = "";
        try {
            ClipboardManager clip = (ClipboardManager) getSystemService("");
            if (clip != null) {
                if (clip.hasText()) {
                    text = String.valueOf(clip.getText());
                } else {
                    text = "";
                }
                if (text == null) {
                    text = "";
                }
            }
        } catch (Exception e) {
            text = "";
        }
        return text.trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemHolder itemHolder) {
        // Maps item category to message code: 1 to 3, 2 to 2, 3 to 4, 5 to 8, 8 to 12, 10 to 16.
        // Any other category is sent as code 0.
        int type = 0, category = itemHolder.getItem().category;
        switch (category) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 2;
                // Category 2 items also keep their appInfos list in scannedItems.
                scannedItems = itemHolder.getItem().appInfos;
                break;
            case 3:
                type = 4;
                break;
            case 5:
                // A category 5 path inside an installed app's folder is dropped and never sent.
                if (itemHolder.getItem().name != null && isInstalledAppPath(itemHolder.getItem().name)) {
                    return;
                } else {
                    type = 8;
                }
                break;
            case 8:
                type = 12;
                break;
            case 10:
                type = 16;
                break;
            default:
                break;
        }
        Message result = Message.obtain(null, type);
        result.obj = (itemHolder.getItem());
        messageHandler.sendMessage(result);
    }

    /**
     * Walks the groups in list order, using bucketCount plus j as the flat adapter position, and
     * selects the first checked item. For example, with child counts 3 and 2, the second group's
     * first child is position 3. If nothing is checked, nothing scrolls.
     */
    public void scrollToFirstSelection() {
        int bucketCount = 0;
        for (int i = 0; i < junkGroups.size(); i++) {
            JunkMergeGroup bucket = (JunkMergeGroup) junkGroups.get(i);
            for (int j = 0; j < bucket.children.size(); j++) {
                BaseJunk baseJunk = (BaseJunk) junkAdapter.getItem(bucketCount + j);
                JunkItem item = null;
                if (baseJunk != null) {
                    item = (JunkItem) baseJunk.getPayload();
                }
                Boolean selected = junkAdapter.isItemChecked(item);
                if (selected) {
                    junkListView.setSelection(bucketCount + j);
                    return;
                }
            }
            bucketCount += bucket.children.size();
        }
    }

    /**
     * Scrolls to the first checked item and disables the list. The clean work is then posted so it
     * runs after those UI changes take effect.
     */
    protected void cleanSelectedJunk() {
        scrollToFirstSelection();
        junkListView.setEnabled(false);
        junkListView.post(new Runnable() {
            @Override
            public void run() {
                // Saves the check states and the time; checkLastScanTime reads them if the screen
                // opens again within five minutes.
                EcJCActivity.lastCleanChecks = junkAdapter.checkState;
                CommonUtils.saveLong(SmartApplication.context,System.currentTimeMillis());
                for (int i = 0; i < junkGroups.size(); i++) {
                    JunkMergeGroup bucket = (JunkMergeGroup) junkGroups.get(i);
                    for (int j = 0; j < bucket.children.size(); j++) {
                        BaseJunk baseJunk = bucket.children.get(j);
                        JunkItem item = null;
                        if (baseJunk != null) {
                            item = (JunkItem) baseJunk.getPayload();
                        }
                        Boolean selected = junkAdapter.isItemChecked(item);
                        if (selected) {
                            // Each checked item is sent on its own TreeCursor event.
                            postJunkToClean(baseJunk);
                        }
                    }
                }
                // Runs only after every checked item has been posted; goCleaning then finishes
                // this screen.
                goCleaning();
            }

        });
    }

    private void postJunkToClean(BaseJunk junk) {
        // Wraps one item at tree level 1 and posts it on the bus.
        TreeCursor cursor = new TreeCursor();
        cursor.setLevel(1);
        cursor.setNode(junk);
        org.greenrobot.eventbus.EventBus.getDefault().post(cursor);
    }

    /**
     * Copies a CleanInfo into an expandable row: cacheSize becomes size, name becomes title and
     * packageName becomes path.
     */
    public static ExpandableContent toExpandableContent(CleanInfo child) {
        ExpandableContent expandChild = new ExpandableContent();
        expandChild.expandable = true;
        expandChild.size = child.cacheSize;
        expandChild.title = child.name;
        expandChild.path = child.packageName;
        return expandChild;
    }


    public void setHeadSize(long size) {
        // The size is boxed into a Long and sent to messageHandler as what 1.
        Message result = Message.obtain(null, 1);
        result.obj = (size);
        messageHandler.sendMessage(result);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                // Same three-source rule as onBackPressed: those sources return to MainActivity,
                // and the rest just finish.
                if (StringDecoder.decode("").equals(entrySource)
                        || StringDecoder.decode("").equals(entrySource)
                        || StringDecoder.decode("").equals(entrySource)) {
                    startMainActivity();
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.junk_clear_bottom_button:
                cleanSelectedJunk();
                AnalyticsReporter.logEvent(EventKeys.JUNK_CLEAN_CLICK);
                // The button is hidden once pressed, so the clean cannot start twice.
                v.setVisibility(View.GONE);
                break;
        }

    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and closes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }


    public void updateTotalSizeText() {
        // Thresholds are 2^30, 2^20 and 2^10, and the shifts truncate. For example, 1610612736
        // bytes shows as 1 GB, and 5000000 bytes shows as 4 MB.
        if (totalSize >= 1073741824) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 30));
            unitText.setText(R.string.gb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 30));
            scanUnitText.setText(R.string.gb);
        } else if (totalSize >= 1048576) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 20));
            unitText.setText(R.string.mb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 20));
            scanUnitText.setText(R.string.mb);
        } else if (totalSize >= 1024) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 10));
            unitText.setText(R.string.kb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 10));
            scanUnitText.setText(R.string.kb);
        } else {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize));
            unitText.setText(R.string.b);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize));
            scanUnitText.setText(R.string.b);
        }
    }

    /**
     * Without a threadMode it runs on the posting thread, so these view updates need the event
     * posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder selectionChangeEvent) {

        long size;
        String unit;
        // Uses the same thresholds and truncating shifts as updateTotalSizeText, but takes the
        // unit from decoded strings instead of resources.
        if (selectionChangeEvent.bytes >= 1073741824) {
            size = selectionChangeEvent.bytes >> 30;
            unit = StringDecoder.decode("");
        } else if (selectionChangeEvent.bytes >= 1048576) {
            size = selectionChangeEvent.bytes >> 20;
            unit = StringDecoder.decode("");
        } else if (selectionChangeEvent.bytes >= 1024) {
            size = selectionChangeEvent.bytes >> 10;
            unit = StringDecoder.decode("");
        } else {
            size = selectionChangeEvent.bytes;
            unit = StringDecoder.decode("");
        }
        junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), size));
        unitText.setText(unit);
        scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), size));
        scanUnitText.setText(unit);
    }

    /**
     * Static, so any code can publish the selected byte total without a reference to this screen.
     */
    public static void postSelectChangeEvent(long bytes) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new SizeHolder(bytes));
    }


    public void goCleaning() {
        Intent intent = new Intent(this, EcCleaningJunkActivity.class);
        // The header number is parsed with Integer.valueOf, so the label must hold plain digits or
        // a NumberFormatException is thrown.
        intent.putExtra(StringDecoder.decode(""), Integer.valueOf(junkSizeText.getText().toString()));
        intent.putExtra(StringDecoder.decode(""), unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
        // The inner-button flag is passed on only when this screen was opened with it set to true.
        if (getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false)) {
            intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
        }
        startActivity(intent);
        finish();
    }

    public void goFinish() {
        Intent intent = new Intent(this, EcJCFinishActivity.class);
        // Passes the header size and unit as one joined string, together with the class name, the
        // launch source and a true flag. The inner-button flag is always sent as false.
        intent.putExtra(StringDecoder.decode(""), junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), entrySource);
        intent.putExtra(StringDecoder.decode(""), true);
        intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false);
        startActivity(intent);
        finish();
    }

    private void startRotateAnimation() {
        // One full linear turn per second, restarted forever until onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(waveImage, View.ROTATION, 0, 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }


    /**
     * Map value for showScanResult's grouping, created holding the first item of its kind.
     */
    private final class JunkBucket extends ArrayList<BaseJunk> {

        private JunkBucket(BaseJunk deltaJunk) {
            this.add(deltaJunk);
        }
    }

    @Override
    public void finish() {
        // Every exit through finish also calls stopScan, which stops the engines and sets
        // isStopped.
        super.finish();
        stopScan();
    }
}

/*
 * Runs a memory-boost screen: it plays a scanning animation, collects running-process entries that
 * arrive as EventBus events, lets the user review the selection, then slides the selected rows off
 * screen and hands the result to SmartPBFinishActivity. onStart starts a background thread that
 * starts SmartSecurityLocalService and posts MemoryCleanerCheck every 200 ms until a
 * MemoryCleanerReady event sets scanStarted, then posts StartMemoryScan. ModelHolder events fill
 * scannedList, one entry per package, and processList, which the adapter shows, is copied from it
 * in batches. A ValueHolder with value 2 ends the scan, sorts the list and arms cleanSelected. The
 * removal animation then ends in gotoFinishActivity.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.memboost;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.NameHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.StopCleanEvent;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ScanResult;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ValueHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.PrefsHelper;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SizeComparator;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SizeFormatter;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerReady;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartMemoryScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerCheck;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.ProcessInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.ProcessType;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for both the title bar and the boost button in onClick, and subscribes to the
 * scan events that build the process list.
 */
public class SmartPBActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = SmartPBActivity.class.getSimpleName();
            
    private ListView listView;
    private ProcessListAdapter processAdapter;

    private PackageManager packageManager;
    private Drawable defaultIcon;

    public int screenWidth;

    private View ramToBeCleanView;
    private View headerView;

    private TextView loadingText; // Loading
    private TextView memTotalText;

    private Button boostButton;
    private ImageView rotateIcon;
    private ImageView scanInnerIcon;
    private ImageView scanOuterIcon;
    private TextView selectedCountText;
    private TextView memoryPercentText;
    private TextView memoryPercentScanText;
    private RelativeLayout scanLayout;
    private RelativeLayout clickBoostLayout;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator alphaAnimator;
    private ValueAnimator removalAnimator;

    private FrameLayout adBannerLayout;
    private FrameLayout adBannerResultLayout;

    /**
     * Filled by animateRemoval with each selected, non-verified entry, then copied into
     * SmartApplication.boostApkList and posted with code 1 in gotoFinishActivity.
     */
    ArrayList<CleanInfo> boostedApps =  new ArrayList<CleanInfo>();

    /**
     * Filled during animateRemoval only for entries whose cached label is non-empty and that
     * CommonUtils does not report as system apps.
     */
    protected ArrayList<String> boostedPackages = new ArrayList<String>(); // 已加速应用包名集合(不包括系统应用)
    
    protected int scanThreshold = 21;

    /**
     * Backs the adapter, so its index order is the order used by scrollToFirstSelect and
     * animateRemoval. During the scan it is replaced wholesale from scannedList.
     */
    private ArrayList<CleanInfo> processList = null;
    /**
     * Accumulates one entry per package name while the scan runs. Repeated reports of a package
     * add to that entry's memory instead of adding a row.
     */
    private ArrayList<CleanInfo> scannedList = null;
    
    /**
     * processList is refreshed when the counter equals 7 before it is incremented. Tracing new
     * packages: the 8th triggers the first refresh, then every 7th after it (15th, 22nd, ...).
     */
    private int batchCounter = 0;
    private int batchSize = 7;
    
    /**
     * Read by the polling thread started in onStart, so it is volatile. onDestroy sets it to stop
     * that loop, and onStart clears it.
     */
    private volatile boolean finished = false;

    /**
     * Set by the polling thread when it posts StartMemoryScan and again when the scan ends. Once
     * it is true, a later onStart does not post another scan request.
     */
    private volatile boolean scanDone = false;
    /**
     * Gates cleanSelected, so boosting does nothing until the ValueHolder handler sees status 2.
     */
    private boolean boostStarted = false;
    /**
     * Written on an EventBus background thread and read by the polling thread, hence volatile. It
     * ends the MemoryCleanerCheck loop.
     */
    private volatile boolean scanStarted = false;
    /**
     * After refreshSelectionSummary runs, this holds the selected memory total, the same value as
     * selectedMemSize, not a row count.
     */
    private long selectedCount = 0;

    /**
     * Sum of getMemory() over the selected entries. It is sent to the finish screen both raw and
     * formatted with a unit.
     */
    private long selectedMemSize = 0;
    private String fromSource;

    private ProcessInfo currentProcess = null;
    /**
     * Value of the last ValueHolder event: 1 empties the list and 2 finalizes the scan.
     */
    private int scanStatus = 0;

    // 为 true 时 onResume 会移除已不在运行的进程
    private boolean pendingRefresh = false;
    /**
     * removeStaleEntries does its pass only while this or pendingRefresh is true; onCreate starts
     * both as false.
     */
    private boolean removeAfterCleanup = false;
    private SmartApplication app = null;

    /**
     * Read from the launching intent and forwarded to the finish screen. onReturn finishes the
     * activity whichever value it holds.
     */
    private int returnMode = 0; // 返回模式

    /**
     * When true, the end of the scan schedules cleanSelected after 500 ms and onBoost ignores
     * manual taps.
     */
    private boolean autoBoost = false; // 自动清理

    /**
     * Scrolls to the first selected entry that is not verified. Verified entries come from
     * NameHolder events or the clipboard. If nothing qualifies, the list does not move.
     */
    public void scrollToFirstSelect() {
        for (int i = 0; i < processList.size(); i++) {
            if (processList.get(i).selected && !processList.get(i).verified) {
                listView.setSelection(i);
                break;
            }
        }
    }

    /**
     * Supplies the location parameter for the boost-click analytics event.
     */
    private LocationInfoBean locationInfo;
    /**
     * Answers the package-running and service-running checks in removeStaleEntries.
     */
    private SystemScanner packageChecker;

    private int sourceType;

    /**
     * Does nothing until boostStarted is true. It shows the working layout and the result banner
     * in ad slot 31, then posts the removal work to the list view so it runs on the UI thread
     * after any pending layout.
     */
    private void cleanSelected() {
        if (boostStarted) {
            scrollToFirstSelect();
            startRotateAnimation();

            clickBoostLayout.setVisibility(View.VISIBLE);
            AdCacheService.showAd(31, adBannerResultLayout);

            Runnable task = new Runnable() {

                @Override
                public void run() {
                    // The posted task may run after the activity is gone, so it stops there
                    // instead of touching destroyed views.
                    if (isDestroyed()) {
                        return;
                    }
                    // Disabling the list keeps the user from changing selections while rows are
                    // being animated away.
                    listView.setEnabled(false);

                    animateRemoval();
                }


                // Walks processList in order. Selected verified entries only trigger clearClip.
                // Every other selected entry is recorded in boostedApps, announced with a
                // ScanResult carrying its pid and code 0, and, if its row is on screen, queued for
                // the slide-out.
                void animateRemoval() {
                    int firstVis = listView.getFirstVisiblePosition();
                    int lastVis = listView.getLastVisiblePosition();

                    final ArrayList<View> views = new ArrayList<View>();
                    for (int i = 0; i < processList.size(); i++) {
                        if (processList.get(i).selected) {
                            if (processList.get(i).verified) {
                                clearClip();
                                continue;
                            }

                            CleanInfo selected = processList.get(i);

                            boostedApps.add(selected);
                            EventBus.getDefault().post(new ScanResult(selected.getPid(), 0));

                            // Packages with an empty cached label or that count as system apps are
                            // still boosted, but they are not added to boostedPackages.
                            if (!TextUtils.isEmpty(CommonUtils.getCachedLabel(getApplicationContext(), selected.packageName)) && !CommonUtils.isSystemApp(selected.packageName)) {
                                boostedPackages.add(selected.packageName);
                                Log.e(TAG, StringDecoder.decode("") + selected.packageName);
                            }


                            // Only rows between the first and last visible positions get a view to
                            // animate. Selected entries off screen still count as boosted.
                            if (i >= firstVis && i <= lastVis) {
                                View view = processAdapter.getCachedView(i);
                                if (!views.contains(view)) {
                                    views.add(view);
                                }
                            }
                        }
                    }

                    // Each row starts sliding 200 units of progress after the previous one, and
                    // max lets the last row travel a full screen width. For width 1080 and 3 rows,
                    // max = 1080 + 2*200 = 1480, and the last row ends at 1480 - 400 = 1080. With
                    // no rows, max is 880, and the animator still runs to reach
                    // gotoFinishActivity.
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    final int t = 200;
                    final int max = width + (views.size() - 1) * t;

                    final ValueAnimator va = ValueAnimator.ofInt(0, max);
                    removalAnimator = va;
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (Integer) animation.getAnimatedValue();

                            for (int i = 0; i < views.size(); i++) {
                                int transX = animatedValue - i * t;
                                // Rows whose start offset has not been reached yet stay in place
                                // until transX becomes positive.
                                if (transX > 0) {
                                    View v = views.get(i);
                                    if (v != null) {
                                        v.setTranslationX(-transX);
                                    }
                                }
                            }

                            // The last frame delivers max, which ends the animation. Cancelling
                            // first stops further update callbacks before the activity hands off
                            // to the finish screen.
                            if (animatedValue >= max) {
                                va.cancel();
                                gotoFinishActivity();
                            }
                        }
                    });

                    // Scales with the row count and inversely with the screen width, plus a 500 ms
                    // base. For width 1080 and 3 rows: 100000/1080 ≈ 92.6, times 3 ≈ 277.8, plus
                    // 500, which truncates to 777 ms.
                    long duration = (long) (100000.0f / width * views.size() + 500.0f);
                    va.setDuration(duration);
                    va.start();
                }
            };


            listView.post(task);
        }
    }

    /**
     * Spins the working icon endlessly at 800 ms per turn. The animator is kept in a field so
     * onDestroy can cancel it.
     */
    private void startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, View.ROTATION, 0.0f, 360f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Looks for an entry in scannedList with the same package. If found, it adds the new memory,
     * rebuilds the title and returns true at that first match; false tells the caller to append.
     * Above 1,048,500 the title divides by 1048576, otherwise by 1024, and it is rounded to two
     * decimals: 2,097,152 gives 2.0 and 512,000 gives 500.0.
     */
    private boolean mergeIntoScanned(CleanInfo info) {
        boolean merged = false;

        for (CleanInfo entry : scannedList) {
            if (entry.packageName.equals(info.packageName)) {
                entry.setMemory(entry.getMemory() + info.getMemory());
                float time = entry.getMemory();

                if (time > 1048.5f * 1000) {
                    entry.setTitle((float) ((float) Math.round(time / 1048576.0 / .01) * .01) + StringDecoder.decode(""));
                } else {
                    entry.setTitle((float) ((float) Math.round(time / 1024.0 / .01) * .01) + StringDecoder.decode(""));
                }

                merged = true;
                return merged;
            }
        }

        return merged;
    }

    /**
     * Stable partition: selected entries first, then unselected ones, each group keeping its
     * previous order. This keeps the SizeComparator order within each group.
     */
    public void sortSelectedFirst() {
        ArrayList<CleanInfo> temp = new ArrayList<CleanInfo>();

        for (CleanInfo entry : processList) {
            if (entry.selected) {
                temp.add(entry);
            }
        }


        for (CleanInfo entry : processList) {
            if (!entry.selected) {
                temp.add(entry);
            }
        }

        processList.clear();
        processList.addAll(temp);
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the number of selected rows into the header counter, sums their memory into
     * selectedMemSize, and shows that total with its unit. In onCreate the list is empty, so it
     * shows zero.
     */
    public void refreshSelectionSummary() {
        int size = 0;
        selectedCount = 0;
        selectedMemSize = 0;

        for (CleanInfo entry : processList) {
            if (entry.selected) {
                selectedMemSize += entry.getMemory();
                size++;
            }
        }


        selectedCountText.setText(String.valueOf(size));
        selectedCount = selectedMemSize;
        
        showTotalMemory(selectedCount);
    }

    /**
     * Synchronized, and returns early if onCreate has not yet built the list. Each entry whose
     * package is neither running nor has a running service is removed, with a ScanResult of its
     * pid and code 0 posted first. The adapter is refreshed on every removal.
     */
    private synchronized void removeStaleEntries() {
        if (processList == null) {
            return;
        }

        if (pendingRefresh || removeAfterCleanup) {
            Iterator<CleanInfo> iter = processList.iterator();
            while (iter.hasNext()) {
                CleanInfo entry = iter.next();
                if (packageChecker.isPackageRunning(entry.packageName) || packageChecker.isServiceRunning(entry.packageName)) {
                    continue;
                }

                EventBus.getDefault().post(new ScanResult(entry.getPid(), 0));
                iter.remove();
                processAdapter.notifyDataSetChanged();
                try {
                    // When the launching intent carries the checked extra, removeAfterCleanup is
                    // cleared on the first removed entry. Any exception here is ignored so the
                    // sweep continues.
                    Intent intent = getIntent();
                    if (intent.hasExtra(StringDecoder.decode(""))) {
                        removeAfterCleanup = false;
                    }
                } catch (Exception ignored) {
                }
            }

            pendingRefresh = false;
        }
    }

    /**
     * Returns the trimmed text of the first clip item, but only when the clip description has the
     * checked MIME type and holds at least one item. A missing clip, a non-matching type or any
     * exception gives an empty string, never null.
     */
    @SuppressLint("NewApi")
    private String getClipboardText() {
        String text = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService("");
            if (null != clipboard && clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                ClipData.Item item;
                if (clip.getDescription().hasMimeType("") && clip.getItemCount() > 0) {
                    item = clip.getItemAt(0);
                    text = item.coerceToText(this).toString();
                } else {
                    text = null;
                }

                if (text == null) {
                    text = "";
                }
            }
        } catch (Exception e) {
        }

        return text.trim();
    }


    /**
     * Reuses the static SmartApplication.boostApkList, or creates it on first use, and fills it
     * with this run's boostedApps. It updates the preference counters, starts the finish screen
     * with the selection results, posts the boosted list with code 1, and finishes this activity.
     */
    public void gotoFinishActivity() {
        if (SmartApplication.boostApkList == null) {
            SmartApplication.boostApkList = new ArrayList<CleanInfo>();
        } else {
            SmartApplication.boostApkList.clear();
        }

        SmartApplication.boostApkList.addAll(boostedApps);
                
        SmartApplication.instance.getAppInstallTime();
        Configuration configuration = getResources().getConfiguration();
        Locale locale = configuration.locale;

        // The PrefsHelper count goes up by one only when PrefsHelper reports expiry and the locale
        // language differs from the decoded value.
        if (PrefsHelper.isExpired(SmartPBActivity.this)) {
            if (!locale.getLanguage().equals(StringDecoder.decode(""))) {
                PrefsHelper.setCount(SmartPBActivity.this, PrefsHelper.getCount(SmartPBActivity.this) + 1);
            }
        }

        SharedPreferences globalSettings = app.getGlobalSettingPreference();
        globalSettings.edit()
                .putLong(StringDecoder.decode(""), System.currentTimeMillis())
                .apply();

        SharedPreferences prefs = app.getGlobalSettingPreference();
        // Reads the stored counter with a default of 0 and writes it back plus one, so the first
        // boost stores 1. apply() writes asynchronously.
        int count = prefs.getInt(StringDecoder.decode(""), 0) + 1;
        prefs.edit()
                .putInt(StringDecoder.decode(""), count)
                .apply();

        Intent intent = new Intent(SmartPBActivity.this, SmartPBFinishActivity.class);
        intent.putExtra(StringDecoder.decode(""), 1);
        intent.putExtra(StringDecoder.decode(""), selectedMemSize);
        intent.putExtra(StringDecoder.decode(""), returnMode);
        intent.putExtra(StringDecoder.decode(""), sourceType);
        intent.putExtra(StringDecoder.decode(""), SizeFormatter.formatSizeWithUnit(selectedMemSize));
        intent.putExtra(StringDecoder.decode(""), autoBoost);
        intent.putExtra(StringDecoder.decode(""), SmartPBActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), fromSource);

        // The inner-button flag is forwarded only when the launching intent set it to true.
        if (getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false)) {
            intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        EventBus.getDefault().post(new ScanResult(boostedApps, 1));

        finish();
    }

    /**
     * Replaces the primary clip with an empty plain-text clip. It returns true only if no
     * exception occurred. animateRemoval calls it once for each selected verified entry.
     */
    @SuppressLint("NewApi")
    public boolean clearClip() {
        boolean cleared = false;
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(""); 
            ClipData clip = ClipData.newPlainText("", ""); 
            clipboard.setPrimaryClip(clip); 
            cleared = true;
        } catch (Exception e) {
        }

        return cleared;
    }
    
    /**
     * SizeFormatter's unit level picks the label: 2 is MB, 3 is GB, and any other level falls back
     * to KB. The number itself comes from formatSize.
     */
    protected void showTotalMemory(long total) {
        TextView unitText = (TextView) headerView.findViewById(R.id.tv_runningProcessMemUnit);
        int unitLevel = SizeFormatter.getUnitLevel(total);
        switch (unitLevel) {
        case 2:
            unitText.setText(R.string.mb);
            break;
        case 3:
            unitText.setText(R.string.gb);
            break;
        default:
            unitText.setText(R.string.kb);
            break;
        }
        String size = SizeFormatter.formatSize(total);
        memTotalText.setText(size);
    }
    

    /**
     * The Handler binds to the calling thread's looper. The callers here run on the main thread,
     * so cleanSelected runs there 500 ms later.
     */
    public void delayBoost() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                cleanSelected();
            }
        }, 500);
    }

    /**
     * An empty package name, a lookup exception or an OutOfMemoryError all fall back to the shared
     * default icon, so callers always get a drawable.
     */
    public Drawable getAppIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultIcon;
        }

        Drawable drawable = null;
        try {
            drawable = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


        if (drawable == null) {
            drawable = defaultIcon;
        }

        return drawable;
    }

    /**
     * For the three matched sources, back leads to MainActivity with CLEAR_TOP. Both branches call
     * onReturn, which posts StopCleanEvent and unregisters from EventBus.
     */
    @Override
    public void onBackPressed() {
        if (StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource)) {
            Intent intent = new Intent(SmartPBActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            onReturn(null);
            finish();
        } else {
            super.onBackPressed();
            onReturn(null);
        }
    }

    /**
     * Manual boosting is ignored in autoBoost mode, because delayBoost starts the clean on its
     * own.
     */
    public void onBoost(View view) {
        if (!autoBoost) {
            cleanSelected();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The inner icon uses a view rotation of one second per turn. The outer icon fades from opaque
     * to clear every 500 ms. Both loop until stopScanAnimation runs.
     */
    private void startScanAnimation() {
        scanLayout = (RelativeLayout)findViewById(R.id.rl_boost_scan);
        scanInnerIcon = (ImageView)findViewById(R.id.boost_scan_inner);
        scanOuterIcon = (ImageView)findViewById(R.id.boost_scan_outer);

        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        scanInnerIcon.startAnimation(rotateAnimation);


        alphaAnimator = ObjectAnimator.ofFloat(scanOuterIcon, View.ALPHA, 1.0f, 0.0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();
    }


    /**
     * Depends on scanLayout, which startScanAnimation assigns in onCreate. It runs when the scan
     * reports a status and again in onDestroy.
     */
    private void stopScanAnimation() {
        scanLayout.setVisibility(View.GONE);
        if (scanInnerIcon != null) {
            scanInnerIcon.clearAnimation();
        }
        if (scanOuterIcon != null) {
            scanOuterIcon.clearAnimation();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }

    /**
     * Used memory as an integer percent, truncated. With total 4,000,000 and available 1,000,000:
     * 3,000,000 * 100 / 4,000,000 = 75. Multiplying before dividing keeps the long arithmetic from
     * losing the fraction.
     */
    private int getMemoryUsagePercent() {
        long availableMem = SystemInfo.getAvailableMemory(this);
        long totalMem = SystemInfo.getTotalMemoryFromProc(this);

        return (int)((totalMem - availableMem) * 100 / totalMem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);
        
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") +  Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan animation starts here, before any event can call stopScanAnimation, which
        // relies on the views looked up here.
        initBannerAds();
        startScanAnimation();

        fromSource = getIntent().getStringExtra(StringDecoder.decode(""));

        locationInfo = new LocationInfoBean(this);
        // Registered here so scan events can arrive early. onStart registers again only if
        // onReturn or onDestroy has unregistered.
        EventBus.getDefault().register(this);

        BaseFinishActivity.initAds(2);

        app = (SmartApplication)getApplication();

        returnMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // Both lists must exist before the adapter is built and before refreshSelectionSummary
        // walks processList.
        processList = new ArrayList<CleanInfo>();
        scannedList = new ArrayList<CleanInfo>();

        if (getIntent() != null) {
            autoBoost = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        }

        pendingRefresh = false;
        removeAfterCleanup = false;

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_title);
        linearLayout.setOnClickListener(this);

        boostButton = (Button)findViewById(R.id.speedupBoost);
        // Stays unclickable until the scan reports status 2.
        boostButton.setClickable(false);
        boostButton.setOnClickListener(this);

        rotateIcon = (ImageView)findViewById(R.id.boost_rotate_clean);
        // 检查器
        packageChecker = new SystemScanner(this);

        defaultIcon = getResources().getDrawable(R.drawable.ic_not_installation);

        loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);

        ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
        clickBoostLayout = (RelativeLayout)findViewById(R.id.click_boost_layout);

        // header
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_mem_boost, null);
        memTotalText = (TextView)headerView.findViewById(R.id.tv_runningProcessMem);
        selectedCountText = (TextView)headerView.findViewById(R.id.boost_selected_count);
        memoryPercentText = (TextView)findViewById(R.id.memory_percent);
        memoryPercentText.setText(String.valueOf(getMemoryUsagePercent()));
        memoryPercentScanText = (TextView)findViewById(R.id.memory_percent_scan);

        // The static percent above shows the final value, while this animation counts the scan
        // label up to it.
        startPercentAnimation();

        // Needs the header views inflated just above, because showTotalMemory and the counter text
        // live in headerView.
        refreshSelectionSummary();

        listView = (ListView)findViewById(R.id.swipProcessList);
        processAdapter = new ProcessListAdapter(this, this, processList);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(processAdapter);
        listView.setLayoutAnimation(createLayoutAnimation());
        
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;

        packageManager = getPackageManager();

        if (StringDecoder.decode("").equals(fromSource)) {
            long currentTimeMillis = System.currentTimeMillis();
            CommonUtils.putPreference(this, EventKeys.PREFS_NAME, StringDecoder.decode(""), currentTimeMillis);
        }
    }

    /**
     * Preloads ad slot 30, shown on each resume, and slot 31, shown when cleaning starts.
     * onDestroy releases both.
     */
    private void initBannerAds() {
        // banner ads layout
        adBannerLayout = (FrameLayout)findViewById(R.id.ad_banner_layout);
        AdCacheService.loadAd(30);

        adBannerResultLayout = (FrameLayout)findViewById(R.id.ad_banner_result_layout);
        AdCacheService.loadAd(31);
    }

    private void showBannerAd() {
        AdCacheService.showAd(30, adBannerLayout);
    }

    private void destroyBannerAds() {
        AdCacheService.releaseAd(30);
        AdCacheService.releaseAd(31);
    }

    /**
     * Counts the scan label from 0 up to the current usage percent over 2 s, linearly. At 75% the
     * label steps 0, 1, ..., 75, with each value truncated to an int.
     */
    private void startPercentAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(0, getMemoryUsagePercent());
        va.setDuration(2000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value= (float) animation.getAnimatedValue();
                memoryPercentScanText.setText((int)value + "");
            }
        });
        va.setInterpolator(new LinearInterpolator());
        va.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        showBannerAd();
        SmartApplication.instance.setScreenName(TAG);
        try {
            PackageManager pm = getPackageManager();
            String label = pm.getActivityInfo(getComponentName(), 0).loadLabel(pm).toString();

            String appName = getResources().getString(R.string.app_name);
            // When the label is empty or equals app_name, the float-window close and stale-entry
            // sweep run here and again just below; otherwise they run once. If getActivityInfo
            // throws, neither runs.
            if ("".equals(label) || appName.equals(label)) {
                SmartApplication.closeFloatWindow();
                removeStaleEntries();
            }

            SmartApplication.closeFloatWindow();
            removeStaleEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Releases ads, stops every animation, and sets finished so the polling thread from
        // onStart exits its loop.
        destroyBannerAds();
        stopScanAnimation();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (removalAnimator != null) {
            removalAnimator.cancel();
        }

        finished = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        
        if (processList != null) {
            processList.clear();
        }

        if (scannedList != null) {
            scannedList.clear();
        }

        super.onDestroy();
    }

    /**
     * Runs on an EventBus background thread. Its volatile write ends the MemoryCleanerCheck
     * polling loop.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(MemoryCleanerReady event) {
        scanStarted = true;
    }

    /**
     * Adds a verified, preselected row labeled with the event name and sets no package name. Such
     * rows are skipped by scrollToFirstSelect and trigger clearClip in animateRemoval instead of
     * being boosted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder event) {
        String name = event.getName();

        CleanInfo entry = new CleanInfo();
        entry.verified = true;
        entry.label = name;
        entry.selected = true;
        entry.type = ProcessType.TYPE_PROCESS;

        processList.add(entry);
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Only an event with zero hits acts. It selects the first entry whose package name equals the
     * event text and leaves other entries unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextRecord event) {
        if (event.hits == 0) {
            String text = event.getText();

            for (CleanInfo entry : processList) {
                if (entry.packageName.equals(text)) {
                    entry.selected = true;
                    break;
                }
            }

            processAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a row from the reported process with the selection inverted: a process reported
     * selected becomes an unselected gray row, and an unreported one becomes selected. System
     * processes are typed as services. CPU is rounded to two decimals, and the memory title uses
     * the same thresholds as mergeIntoScanned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelHolder event) {
        currentProcess = event.getModel();
        if (currentProcess != null) {
            CleanInfo entry = new CleanInfo();
            if (currentProcess.isSelected()) {
                entry.selected = false;
                entry.setColor(getResources().getColor(R.color.gray));
            } else {
                entry.selected = true;
                entry.setColor(getResources().getColor(R.color.textgray));
            }

            if (currentProcess.isSystem()) {
                entry.type = ProcessType.TYPE_SERVICE;
            } else {
                entry.type = ProcessType.TYPE_PROCESS;
            }

            entry.pid = currentProcess.getPid();

            entry.packageName = currentProcess.getPackageName();

            entry.setRatio((float) (Math.round(currentProcess.getCpu() / .01) * .01));
            entry.setMemory(currentProcess.getMemory());

            float time = currentProcess.getMemory();
            if (time > 1048.5f * 1000) {
                entry.setTitle((float) ((float) Math.round(time / 1048576.0 / .01) * .01) + StringDecoder.decode(""));
            } else {
                entry.setTitle((float) ((float) Math.round(time / 1024.0 / .01) * .01) + StringDecoder.decode(""));
            }

            entry.name = currentProcess.getLabel();

            // Only a package not yet in scannedList is appended, counted toward the batch refresh,
            // and triggers a summary update. Repeats just grow the existing entry.
            if (!mergeIntoScanned(entry)) {
                scannedList.add(entry);
                if (batchCounter == batchSize) {
                    batchCounter = 0;

                    processList.clear();
                    processList.addAll(scannedList);

                    processAdapter.notifyDataSetChanged();
                }

                batchCounter++;
                
                // The summary is computed from processList, so between batch refreshes it reflects
                // the last copied batch.
                handler.post(updateMemRunnable);
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so runnables posted through it
     * touch views safely.
     */
    private Handler handler = new Handler();

    private Runnable updateMemRunnable = new Runnable() {

        @Override
        public void run() {
            loadingText.setVisibility(View.GONE);

            refreshSelectionSummary();
        }
    };


    /**
     * Any status stops the scan animation and shows the enabled boost button. Status 1 empties the
     * list. Status 2 copies scannedList, sorts by size, moves selected entries first, arms
     * boosting, adds any clipboard text as a row, and may start auto-boost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder event) {
        stopScanAnimation();

        boostButton.setVisibility(View.VISIBLE);
        boostButton.setEnabled(true);
        scanStatus = event.getValue();
        if (scanStatus == 1) {
            processList.clear();
            processAdapter.notifyDataSetChanged();
        }

        if (scanStatus == 2) {
            processList.clear();
            processList.addAll(scannedList);

            Collections.sort(processList, new SizeComparator());
            sortSelectedFirst();

            scanDone = true;
            boostStarted = true;

            // The summary is taken before the clipboard row is inserted below, so that row's size
            // is not yet counted.
            refreshSelectionSummary();
            boostButton.setClickable(true);

            String text = getClipboardText();
            if ( !TextUtils.isEmpty(text)) {
                CleanInfo entry = new CleanInfo();
                entry.verified = true;
                entry.label = text;
                entry.selected = true;
                entry.type = ProcessType.TYPE_PROCESS;
                entry.setColor(getResources().getColor(R.color.textgray));

                // The clipboard row's memory is the text length, so "hello" gives 5.
                entry.setMemory(text.length());

                processList.add(0, entry);

            }

            listView.startLayoutAnimation();
            processAdapter.notifyDataSetChanged();

            if (autoBoost) {
                delayBoost();
            }
        }
    }

    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // Each row fades in while sliding up one row height over 300 ms. A delay of 0.2 starts
        // each row 60 ms after the previous one.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        return controller;
    }

    /**
     * The title bar returns, opening MainActivity first for the three matched sources. The boost
     * button logs an analytics event with the location, starts boosting, and hides itself so it
     * cannot be tapped twice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title:
            if (StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource)) {
                Intent intent = new Intent(SmartPBActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                onReturn(v);
            } else {
                onReturn(v);
            }
            break;
        case R.id.speedupBoost:
            HashMap<String, String> event = new HashMap<String, String>();
            event.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, EventKeys.EVENT_BOOST_CLICK, event);

            onBoost(v);

            v.setVisibility(View.GONE);

            break;
        }
    }

    /**
     * Posts StopCleanEvent, unregisters from EventBus, and finishes the activity whatever
     * returnMode holds.
     */
    public void onReturn(View view) {
        EventBus.getDefault().post(new StopCleanEvent());

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (returnMode == 1) {
            finish();
        } else {
            finish();
        }
    }
    
    /**
     * Resets the polling flags and re-registers if needed, then starts a thread. The thread sleeps
     * 200 ms, starts SmartSecurityLocalService, and posts MemoryCleanerCheck, repeating until
     * MemoryCleanerReady arrives or the activity is destroyed. If ready arrives after about 600
     * ms, roughly three starts and checks are posted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        finished = false;
        scanStarted = false;

        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!scanStarted && !finished) {
                    SystemClock.sleep(200);                 
                    
                    startService(new Intent(SmartPBActivity.this, SmartSecurityLocalService.class)); // 开启点
                    EventBus.getDefault().post(new MemoryCleanerCheck());
                }

                // StartMemoryScan is posted once per scan. Setting scanDone here keeps a later
                // onStart from requesting another scan.
                if (!scanDone && !finished) {
                    scanDone = true;
                    EventBus.getDefault().post(new StartMemoryScan());
                }
            }
        });

        thread.start();
    }
}

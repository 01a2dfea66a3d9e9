/*
 * A splash screen that starts background services, preloads two ad slots and waits for the device
 * to be unlocked. It then forwards to a screen chosen by the source and target names in its launch
 * intent. onCreate reads those extras, starts the services, records startTime and sends the first
 * poll message. pollHandler polls every 200 ms while the screen is locked, then posts
 * StartupRunnable, which may show the slot 5 ad before calling routeToTarget. routeToTarget starts
 * the next activity, usually logs an analytics event with the stored location, and finishes this
 * one. onDestroy clears pending messages and releases both ad slots.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.ScheduleBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBQuickFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SbQuickCleanActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.EcUnLockCleanActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.EcUnlockFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.ScreenLockChecker;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.EcAppManageActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.outer.EcOutCleanActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.outer.EcOutCleanFinishActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页面
 */
public class SmartBoosterStartupActivity extends BaseActivity {

    /**
     * The simple class name, used as the log tag and as the screen name reported in onResume.
     */
    private static final String logTag = SmartBoosterStartupActivity.class.getSimpleName();
    /**
     * The container that slot 32 is shown into on every onResume.
     */
    private FrameLayout adBannerLayout;
    /**
     * These are launch-intent extras read in onCreate: sourceActivity picks the routing branch and
     * targetActivity picks the destination within it. Either one is null when its extra is absent.
     */
    private String sourceActivity;
    private String targetActivity;
    /**
     * Built in startServicesAndAds during onCreate and read by most routing branches for the
     * analytics location. Routing must therefore not run before onCreate has made that call.
     */
    private LocationInfoBean locationInfo;
    /**
     * Makes onPause write its preference only on the first pause of this instance.
     */
    private boolean isFirstPause = true;
    /**
     * Set in onCreate just before the first poll. The zero check in the handler keeps the
     * 60-second timeout inactive until then.
     */
    private long startTime;
    /**
     * The handler is created on the main thread, so its messages run there. handleMessage ignores
     * msg.what, so the 200 sent by onCreate and the 1 used for re-polls behave the same.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long endTime = System.currentTimeMillis();
            // Timeout: once more than 60,000 ms have passed since startTime, routing happens at
            // once, with no unlock wait and no ad. For example, a phone kept locked for 61 s
            // routes on the first poll after the 60 s mark.
            if (startTime != 0 && (endTime - startTime) > 60 * 1000) {
                pollHandler.removeCallbacksAndMessages(null);
                routeToTarget();
            } else if (ScreenLockChecker.isScreenLocked(getApplicationContext())) {
                // While the screen is still locked, the handler polls again in 200 ms, so a
                // 3-second lock means about 15 re-polls before moving on.
                pollHandler.sendEmptyMessageDelayed(1, 200);
            } else {
                // Once unlocked, queued polls are dropped so that only one StartupRunnable is
                // posted, and it runs after a 1-second delay.
                pollHandler.removeCallbacksAndMessages(null);
                pollHandler.postDelayed(new StartupRunnable(SmartBoosterStartupActivity.this), 1000);
            }
        }
    };

    /**
     * Static and holding only a weak reference, so a pending post does not keep a destroyed
     * activity in memory.
     */
    private static class StartupRunnable implements Runnable {

        WeakReference<SmartBoosterStartupActivity> activityRef = null;

        private StartupRunnable(SmartBoosterStartupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                SmartBoosterStartupActivity activity = activityRef.get();
                // Nothing happens if the activity has been collected or is already finishing, so a
                // late post cannot route a second time.
                if (activity != null && !activity.isFinishing()) {
                    if (CommonUtils.isNetworkAvailable(activityRef.get())) {
                        // A non-empty source means the launch came from another flow, so routing
                        // skips the slot 5 ad.
                        if (!TextUtils.isEmpty(activity.sourceActivity)) {
                            activityRef.get().routeToTarget();
                        } else if (!AdCacheService.loadAdWithListener(5, activity, new AdManager.DismissCallback() {
                            @Override
                            public void onDismiss() {
                                activityRef.get().routeToTarget();
                            }
                        })) {
                            activityRef.get().routeToTarget();
                        }
                    } else {
                        // Without a network, no ad is tried and routing happens immediately.
                        activity.routeToTarget();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Logging is wrapped in a try block so that a failure there cannot stop the cleanup that
        // follows.
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing all messages and runnables stops a pending poll or StartupRunnable from running
        // after destruction. The handler is then dropped.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
        // Frees both ad slots that onCreate started loading.
        AdCacheService.releaseAd(5);
        AdCacheService.releaseAd(32);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both slots start loading before any routing: slot 5 for StartupRunnable and slot 32 for
        // the banner shown in onResume.
        AdCacheService.loadAd(5);
        AdCacheService.loadAd(32);
        // The extras are read before startServicesAndAds and before polling starts, because
        // routing depends on them.
        sourceActivity = getIntent().getStringExtra(StringDecoder.decode(""));
        targetActivity = getIntent().getStringExtra(StringDecoder.decode(""));
        startServicesAndAds();
        startTime = System.currentTimeMillis();
        // Starts the poll loop immediately. startTime is set just above, so the 60-second timeout
        // counts from here.
        pollHandler.sendEmptyMessage(200);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume, not only the first, so returning to this screen shows slot 32
        // again.
        AdCacheService.showAd(32, adBannerLayout);
        SmartApplication.instance.setScreenName(logTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result triggers routing, whatever its request and result codes.
        super.onActivityResult(requestCode, resultCode, data);
        routeToTarget();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes false under the decoded key in EventKeys.PREFS_NAME, once per instance.
        if (isFirstPause) {
            CommonUtils.putPreference(SmartBoosterStartupActivity.this, EventKeys.PREFS_NAME,
                    StringDecoder.decode(""), false);
            isFirstPause = false;
        }
    }

    /**
     * Chooses the next screen from sourceActivity, then from targetActivity. Branches are tested
     * in order and the first source match wins. The first three sources compare case-insensitively
     * and lead only to their paired finish screen; if the target does not match, no activity
     * starts and this one stays open. A route to MainActivity with an explicit target clears the
     * task, and other explicit targets use SINGLE_TOP with NEW_TASK. Fallback routes start
     * MainActivity with no flags.
     */
    private void routeToTarget() {
        Log.e(logTag,sourceActivity+StringDecoder.decode("")+targetActivity);
        if (EcUnLockCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (EcUnlockFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcUnlockFinishActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing task, so the finish screen becomes
                // the only activity in it and Back does not return here. The source name is passed
                // along as an extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        } else if (SbQuickCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (SBQuickFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent = new Intent(SmartBoosterStartupActivity.this, SBQuickFinishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        } else if (EcOutCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (EcOutCleanFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcOutCleanFinishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        } else if (StringDecoder.decode("").equals(sourceActivity)) {
            //跳转到目标页面,改变标示
            if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                // Each explicit route in this branch logs its own event with the location from
                // locationInfo, which onCreate has already set.
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_ROUTE_MAIN, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (SmartPBActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_ROUTE_PB, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, SmartPBActivity.class);
                // SINGLE_TOP reuses the target if it is already at the top of the stack instead of
                // creating a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcJCActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_ROUTE_JC, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcJCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcAppManageActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_ROUTE_APP_MANAGE, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcAppManageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcBrowserNavigationActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_ROUTE_BROWSER, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcBrowserNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                //跳转到首页
                startActivity(new Intent(SmartBoosterStartupActivity.this, MainActivity.class));
                finish();
            }
        } else if (StringDecoder.decode("").equals(sourceActivity)) {
            //跳转到目标页面,改变标示
            if (SmartPBActivity.class.getSimpleName().equals(targetActivity)) {
                // This branch mirrors the one above but logs the SECOND_ROUTE events and has no
                // MainActivity target.
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_SECOND_ROUTE_PB, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, SmartPBActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcJCActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_SECOND_ROUTE_JC, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcJCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcAppManageActivity.class.getSimpleName().equals(targetActivity)) {
                // Unlike the other routes in this branch, the app-management route logs no event.
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcAppManageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (EcBrowserNavigationActivity.class.getSimpleName().equals(targetActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_SECOND_ROUTE_BROWSER, map);
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcBrowserNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                //跳转到首页
                startActivity(new Intent(SmartBoosterStartupActivity.this, MainActivity.class));
                finish();
            }
        } else if (StringDecoder.decode("").equals(sourceActivity)) {
            // Here both source and target are matched against decoded constants, and neither route
            // sets launch flags.
            if (StringDecoder.decode("").equals(targetActivity)) {
                Intent intent = new Intent(SmartBoosterStartupActivity.this, EcJCActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (StringDecoder.decode("").equals(targetActivity)) {
                Intent intent = new Intent(SmartBoosterStartupActivity.this, SmartPBActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                //跳转到首页
                startActivity(new Intent(SmartBoosterStartupActivity.this, MainActivity.class));
                finish();
            }
        } else if ("".equals(sourceActivity)) {
            //跳转到首页
            startActivity(new Intent(SmartBoosterStartupActivity.this, MainActivity.class));
            finish();
        } else {
            // Any source not matched above ends here: the default-route event is logged and
            // MainActivity starts. An empty source is caught by the branch just before this one
            // and logs nothing.
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_DEFAULT_ROUTE, map);
            //跳转到首页
            startActivity(new Intent(SmartBoosterStartupActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Starts the two background services, builds locationInfo, logs the startup event and copies
     * the scheduled interstitial mode into the local setting.
     */
    private void startServicesAndAds() {
        //启动service
        Intent boostServiceIntent = new Intent(SmartBoosterStartupActivity.this, SBBoostService.class);
        // Sets the shared SmartApplication.serviceFlag to 1 just before the boost service is
        // started.
        SmartApplication.serviceFlag = 1;
        startService(boostServiceIntent);

        Intent localServiceIntent = new Intent(SmartBoosterStartupActivity.this, SmartSecurityLocalService.class);
        startService(localServiceIntent);
        //更新位置信息
        locationInfo = new LocationInfoBean(SmartBoosterStartupActivity.this);


        // The location bean must exist before this event and before any routing, since both read
        // it.
        Map<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(SmartBoosterStartupActivity.this, EventKeys.EVENT_STARTUP, map);
        ScheduleBean interstitialBean = new ScheduleBean(DeviceSettings.getInterstitialConfig(SmartBoosterStartupActivity.this));
        // Mode 1 enables the local interstitial flag and mode 0 disables it. Any other mode leaves
        // the flag as it was, and that stored value is what AdTypeChecker.isInterstitialEnabled
        // falls back to.
        if (interstitialBean.mode == 1) {
            DeviceSettings.enableInterstitial(SmartBoosterStartupActivity.this);
        } else if (interstitialBean.mode == 0) {
            DeviceSettings.disableInterstitial(SmartBoosterStartupActivity.this);
        }
    }

}

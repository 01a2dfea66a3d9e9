/*
 * Full-screen activity shown while charging that hosts ads. On creation it starts loading ad slots
 * 46 and 47, sets a picked background and sends a Umeng event carrying a location value. Each
 * resume shows slot 46 in the ad container. On destroy it reloads slot 47 with a dismiss callback
 * when the charge-screen setting is on, then releases slot 46.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.charge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.BackgroundPicker;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 充电锁屏界面
 */
public class ChargeActivity extends BaseActivity {
    /**
     * Tag used by the Logger call in loadChargingAd.
     */
    private static final String logTag = StringDecoder.decode("");

    /**
     * Set in onCreate, which Android always runs before onResume, so showAd receives the container
     * found there.
     */
    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        try {
            // The random suffix makes each log line differ, and the try keeps a logging failure
            // from aborting onCreate; the same pattern appears in onResume and onDestroy.
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loading starts here, before the layout is searched, so slot 46 has the whole time until
        // onResume's showAd call.
        AdCacheService.loadAd(46);
        AdCacheService.loadAd(47);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        View root = findViewById(R.id.root);
        // The background is only applied when the layout contains the root view.
        if (root != null) {
            int id = BackgroundPicker.pickBackground();
            root.setBackgroundResource(id);
        }
        //**************Add the statistics********************//
        HashMap<String, String> map = new HashMap<String, String>();
        LocationInfoBean infoBean = new LocationInfoBean(this);
        map.put(StringDecoder.decode(""), infoBean.getLocationOrDefault());
        // The event id is built around getClass().getSimpleName(), so a subclass would report
        // under its own class name.
        MobclickAgent.onEvent(this,StringDecoder.decode("")
                +this.getClass().getSimpleName()+StringDecoder.decode(""),map);
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs on every resume, so returning to this activity shows slot 46 again in the same
        // container.
        AdCacheService.showAd(46,adContainer);
    }
    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The slot 47 listener is registered before slot 46 is released and before super.onDestroy
        // tears the activity down.
        loadChargingAd();
        AdCacheService.releaseAd(46);
        super.onDestroy();
    }
    // ***********load the ad************
    private void loadChargingAd() {
        // When the setting is off, nothing is loaded here; slot 47 then only gets the plain load
        // from onCreate.
        boolean chargeAlarm = DeviceSettings.isChargeScreenEnabled(getApplicationContext());
        Logger.error(logTag,StringDecoder.decode("")+(chargeAlarm? StringDecoder.decode(""):StringDecoder.decode("")));
        if (chargeAlarm) {
            AdCacheService.loadAdWithListener(47,
                    getApplicationContext(),
                    new AdManager.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            // Release followed by reload leaves slot 47 loading again after each
                            // dismissal, so the next charge screen has one pending.
                            AdCacheService.releaseAd(47);
                            AdCacheService.loadAd(47);
                        }
                    });
        }
    }

    // *************Click the close button****************//
    public void close(View view) {
        finish();
    }
}

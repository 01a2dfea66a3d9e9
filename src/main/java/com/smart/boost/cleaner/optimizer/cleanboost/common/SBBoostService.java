/*
 * Background service that, on creation, reports an analytics event, gets the lock-clean and
 * notification singletons, and registers the call-log monitor and EventBus. Depending on settings
 * it may also start the ad-cache and weather services. The notification is switched from
 * onStartCommand, off and then on after one second when splash is enabled, and from FlagHolder
 * events. onDestroy undoes each registration, checking for null where it holds a reference.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.phone.CallLogMonitor;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.weather.EcWeatherService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.FlagHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.LockCleanMonitor;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SBBoostService extends Service {

    private final static String logTag = SBBoostService.class.getSimpleName();

    /**
     * These three are set in onCreate and released in onDestroy.
     */
    private BoostNotificationController notificationController;
    private LockCleanMonitor lockMonitor;
    private CallLogMonitor phoneMonitor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocationInfoBean bean = new LocationInfoBean(this);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(StringDecoder.decode(""), bean.getLocationOrDefault());
        // serviceFlag is set by SBBootReceiver: 3 for the boot action, 2 for any other action it
        // receives.
        map.put(StringDecoder.decode(""), SmartApplication.serviceFlag + "");

        MobclickAgent.onEvent(this, EventKeys.EVENT_SERVICE_CREATED, map);

        lockMonitor = LockCleanMonitor.getInstance(this);
        notificationController = BoostNotificationController.getInstance(this);
        Log.e(logTag, StringDecoder.decode(""));

        startForegroundCompat();
        phoneMonitor = CallLogMonitor.getInstance(this);
        phoneMonitor.register();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The analytics resume runs only for flags 2 and 3, which are the values SBBootReceiver
        // sets before starting this service.
        switch (SmartApplication.serviceFlag) {
            case 2:
                MobclickAgent.onResume(this);
                break;
            case 3:
                MobclickAgent.onResume(this);
                break;
            default:
                break;
        }
        // Only ad-service mode 1 starts AdCacheService from here.
        if (DeviceSettings.getAdServiceMode(this) == 1)

        {
            startService(new Intent(this, AdCacheService.class));
        }

        if (DeviceSettings.isWeatherEnabled(this)) {
            startService(new Intent(this, EcWeatherService.class));
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base method is called twice, and the second result is returned.
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        if (AdTypeChecker.isSplashEnabled(this)) {
            // onStartCommand runs on the main thread, so this Handler posts to the main looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Turning the notification off and then on rebuilds it one second after each
                    // start command.
                    updateNotification(false);
                    updateNotification(true);
                }
            }, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void updateNotification(boolean isShow) {
        this.notificationController.setNotificationEnabled(isShow);
    }

    /**
     * ASYNC runs this on a background thread from EventBus, so the controller is called off the
     * main thread; any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(FlagHolder flagHolder) {
        try {
            this.notificationController.setNotificationEnabled(flagHolder.getFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 18 this calls startForeground with a null notification; on 18 and above it does
     * nothing.
     */
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(9527518, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the foreground state and any notification before the monitors are released.
        stopForeground(true);
        if (lockMonitor != null) {
            lockMonitor.destroy();
        }
        if (notificationController != null) {
            notificationController.unregister();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (phoneMonitor != null) {
            phoneMonitor.unregister();
        }
        Log.e(logTag, StringDecoder.decode(""));
        super.onDestroy();
    }

}

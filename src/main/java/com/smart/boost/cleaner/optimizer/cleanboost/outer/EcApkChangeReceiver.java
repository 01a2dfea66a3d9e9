/*
 * Reacts to package-change broadcasts by launching EcOutCleanActivity for the affected package.
 * onReceive sets a service flag, starts SBBoostService, then checks the schedule config and the
 * APK-clean switch before passing the package to a worker thread. That thread either looks up and
 * caches the app label or takes it back out of the cache, depending on the action, then builds the
 * clean intent. postCleanIntent re-checks the settings and posts the intent to a Handler with a
 * 200 ms delay, which calls startCleanActivity using the Context saved by the last onReceive.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.ScheduleBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SBBoostService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class EcApkChangeReceiver extends BroadcastReceiver {
    /**
     * Holds a strong reference to the receiver and acts only on START_CLEAN_ACTIVITY messages,
     * treating obj as the Intent to launch.
     */
    private static class ReceiverHandler extends Handler{
        final EcApkChangeReceiver receiver;
        ReceiverHandler(EcApkChangeReceiver receiver){
            this.receiver = receiver;
        }
        @Override
        public void handleMessage(Message msg) {
            if(receiver == null) return;
            if(msg.what == START_CLEAN_ACTIVITY){
               receiver.startCleanActivity((Intent) msg.obj);
            }
        }
    }
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the receiver, not on the worker thread that posts them.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);
    private static final int START_CLEAN_ACTIVITY = 0x2001;
    /**
     * Set on every broadcast and read later by startCleanActivity; while it is null the launch is
     * skipped.
     */
    private Context context;
    /**
     * Shared field written by the worker thread just before each clean intent is built.
     */
    private String appLabel;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(intent != null){
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        // APP_CHANGE_ACTION sets serviceFlag to 3 and any other action sets it to 2; the service
        // starts before, and regardless of, the schedule checks below.
        if (intent.getAction().equals(EventKeys.APP_CHANGE_ACTION)) {
            SmartApplication.serviceFlag = 3;
        } else {
            SmartApplication.serviceFlag = 2;
        }
        context.startService(new Intent(context, SBBoostService.class));
        
        this.context = context;
        String scheduleConfig = DeviceSettings.getScheduleConfig(context);
        ScheduleBean schedule = new ScheduleBean(scheduleConfig);
        // Go on only when the schedule allows cleaning for this package change
        if(schedule.mode != 0) {
        	// Mode 1 continues only with a network connection and differing start and end hours,
        	// e.g. 9 and 9 stops here; any other non-zero mode requires the APK-clean switch
        	// instead.
        	if(schedule.mode == 1){
        		if(!(CommonUtils.isNetworkAvailable(context) && schedule.startHour != schedule.endHour)){
        			return;
        		}
        	}else{
        		if(!DeviceSettings.isApkCleanOn(this.context)){
        			return;
        		}
        	}
        	// Taken from the data URI's scheme-specific part; an empty name or this app's own
        	// package ends handling.
        	String packageName = intent.getData().getSchemeSpecificPart();
        	if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
        		return;
        	}
        	
            // Label lookup, caching and intent building run off the calling thread; the action
            // branches are tested independently, not as else-ifs.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (intent.getAction().equals(StringDecoder.decode(""))) {
                        PackageManager pm = context.getPackageManager();
                        try {
                            // The label is read from PackageManager and cached under the package
                            // name, so removeCachedLabel in the other branch can return it later.
                            ApplicationInfo ai = pm.getPackageInfo(packageName, 0).applicationInfo;
                            appLabel = ai.loadLabel(pm).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                             e.printStackTrace();
                        }
                        CommonUtils.cacheLabel(context, packageName, appLabel);
                        Intent installIntent = createCleanIntent(context,packageName,appLabel,StringDecoder.decode(""));
                        postCleanIntent(installIntent);
                    }

                    if (intent.getAction().equals(StringDecoder.decode(""))) {
                        // Takes the label from the cache and drops the entry, instead of asking
                        // PackageManager.
                        appLabel = CommonUtils.removeCachedLabel(context, packageName);
                        Intent removeIntent = createCleanIntent(context,packageName,appLabel,StringDecoder.decode(""));
                        postCleanIntent(removeIntent);
                    }
                    
                    if(intent.getAction().equals("")){
                    }
                }
            }).start();
        }
    }

    private void postCleanIntent(Intent cleanIntent) {
    	
    	// Settings are read again at post time through the application context. Mode 0 never
    	// posts, mode 1 posts without the network check done in onReceive, and other modes post
    	// only when APK clean is on.
    	boolean canAutoClean = DeviceSettings.isApkCleanOn(SmartApplication.context);
    	String scheduleConfig = DeviceSettings.getScheduleConfig(SmartApplication.context);
        ScheduleBean schedule = new ScheduleBean(scheduleConfig);
    	if(schedule.mode != 0 && (schedule.mode == 1 || canAutoClean)){
            Message msg = new Message();
            msg.what = START_CLEAN_ACTIVITY;
            msg.obj = cleanIntent;
            // The handler launches the activity after a 200 ms delay.
            handler.sendMessageDelayed(msg,200);
        }
    }
    
    private Intent createCleanIntent(Context context, String packageName,String appLabel,String action){
        Intent cleanIntent = new Intent(context,EcOutCleanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // Context, not from an Activity.
        cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cleanIntent.putExtra(StringDecoder.decode(""), action);
        cleanIntent.putExtra(StringDecoder.decode(""),appLabel);
        cleanIntent.putExtra(StringDecoder.decode(""),packageName);
        return cleanIntent;
    }
    
    private void startCleanActivity(Intent intent){
        // Skips the launch when no broadcast has set context yet or the message carried no Intent.
        if(context != null && intent != null )
            context.startActivity(intent);
    }

}

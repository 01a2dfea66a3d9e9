/*
 * Broadcast receiver that, for one action, posts a check to the current looper; the check opens
 * ChargeActivity in a new task when the device is charging and the configured interval has passed
 * since the last showing. A second action is only logged.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class EcChargeReceiver extends BroadcastReceiver {

    public static final String logTag = StringDecoder.decode("");

    @Override
    public void onReceive(final Context context, Intent intent) {
        if(null!=intent){
            Log.i(StringDecoder.decode(""), StringDecoder.decode("")+Math.random());
        }
        String action = intent.getAction();

        if (action.equals("")) {
            Logger.error(logTag, StringDecoder.decode(""));
            // onReceive runs on the main thread for normally registered receivers, so this posts
            // to the main looper and the start happens after onReceive returns.
            Handler handler = new Handler(Looper.myLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startChargeActivity(context);
                }
            });

        } else if (action.equals("")) {
            Logger.error(logTag, StringDecoder.decode(""));
        }
    }

    private void startChargeActivity(Context context) {
        if (shouldShowCharge(context)) {
            Intent intent = new Intent(context, ChargeActivity.class);
            // A context that is not an Activity cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK; Android throws in that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean shouldShowCharge(Context context) {
        boolean charging = DeviceSettings.isCharging(context);
        Logger.error(logTag, StringDecoder.decode("") + charging);
        if (charging) {
            long interval = DeviceSettings.getIntervalSeconds(context);
            long lastShowTime = DeviceSettings.getLastShownTime(context);
            // The interval is in seconds and is scaled to milliseconds. For example, an interval
            // of 300 with the last showing 200,000 ms ago gives 200,000 > 300,000, which is false,
            // so nothing is shown. The comparison is strict, and this method never updates the
            // last shown time.
            if ((System.currentTimeMillis() - lastShowTime) > (interval * 1000)) {

                return true;
            }
        }
        return false;
    }
}

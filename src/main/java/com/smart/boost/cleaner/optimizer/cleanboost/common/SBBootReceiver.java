/*
 * Starts SBBoostService on any broadcast it receives, first setting serviceFlag to 3 for the boot
 * action and 2 for anything else. The service reports that flag and uses it to decide on the
 * analytics resume.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class SBBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        // Any action other than EventKeys.ACTION_BOOT falls through to flag 2.
        if (intent.getAction().equals(EventKeys.ACTION_BOOT)) {
            SmartApplication.serviceFlag = 3;
        } else {
            SmartApplication.serviceFlag = 2;
        }

        context.startService(new Intent(context, SBBoostService.class));

    }

}

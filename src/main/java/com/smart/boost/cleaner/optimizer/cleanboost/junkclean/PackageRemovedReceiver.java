package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

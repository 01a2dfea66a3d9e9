/*
 * Keeps a service's scan-result map, package name to app label, in step with package broadcasts:
 * one action removes an entry, another adds it with its label. Broadcasts are ignored until
 * smartService is assigned and its scan has finished.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInstallOrRemovedReceiver extends BroadcastReceiver {

    /**
     * Public and unset here; while null, every broadcast is dropped.
     */
    public SmartSecurityLocalService smartService;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (smartService == null || !smartService.scanFinished) {
            return;
        }
        if (StringDecoder.decode("").equals(intent.getAction())) {
            // The package name is the second part of the split data string; fewer than two parts
            // throws here.
            String packageName = intent.getDataString().split(StringDecoder.decode(""))[1];
            smartService.scanResultMap.remove(packageName);

        }
        if (StringDecoder.decode("").equals(intent.getAction())) {
            String packageName = intent.getDataString().split(StringDecoder.decode(""))[1];
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            // Stays empty when the package cannot be found, and the entry is still stored with an
            // empty label.
            String label = "";

            try {
                ai = pm.getApplicationInfo(packageName, 128);
                label = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            smartService.scanResultMap.put(packageName, label);
        }

    }

}

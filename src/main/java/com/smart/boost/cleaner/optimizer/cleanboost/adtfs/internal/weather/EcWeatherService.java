package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by SBBoostService when the weather option is on. The first commit holds no weather
 * source, so the service only runs.
 */
public class EcWeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

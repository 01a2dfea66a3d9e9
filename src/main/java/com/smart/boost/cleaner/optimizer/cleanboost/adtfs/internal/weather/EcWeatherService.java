package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The weather service, started by SBBoostService when the weather option is on. It has no weather
 * source of its own: it runs until it is stopped.
 */
public class EcWeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Lazily created singleton that posts the device clock in milliseconds on a background thread. If
 * the reply has the expected field, it stores the day-of-month of that value plus the time-zone
 * hour offset in timeOffset. getTimeSlot uses only the local clock.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;

import org.json.JSONObject;

public class ServerTimeSync {
    private static ServerTimeSync instance = null;
    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context appContext;

    /**
     * Stays 0 until a sync reply arrives; this class writes it but never reads it.
     */
    private int timeOffset = 0;

    private ServerTimeSync(Context context) {
        appContext = context.getApplicationContext();
    }


    /**
     * Synchronized, so concurrent first calls create one instance; contexts passed on later calls
     * are ignored.
     */
    public synchronized static ServerTimeSync getInstance(Context context) {

        if (instance == null) {
            instance = new ServerTimeSync(context);
        }
        return instance;
    }

    public void sync() {
        if (!SystemInfo.isNetworkConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode(""), System.currentTimeMillis());

                    String result = ReportClient.postJson(appContext, "", object.toString());
                    if(null!=result){
                        JSONObject json = new JSONObject(result);
                        if(json.has(StringDecoder.decode(""))){
                            int serverTime = json.getInt(StringDecoder.decode(""));
                            // 计算服务器时间偏移
                            timeOffset = CommonUtils.getDayOfMonth(serverTime) + CommonUtils.getTimeZoneOffsetHours();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }.start();
    }

    /**
     * Day-of-month of the current local time in milliseconds, independent of timeOffset.
     */
    public int getTimeSlot() {
        return CommonUtils.getDayOfMonth(System.currentTimeMillis());
    }

}

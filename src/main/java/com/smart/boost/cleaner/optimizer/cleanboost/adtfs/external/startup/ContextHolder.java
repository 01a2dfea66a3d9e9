package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

/**
 * Hold various context that needed among different classes
 */
public class ContextHolder {

    /**
     * Application context, which is a valid {@link Context#getApplicationContext}
     */
    public static Context appContext = null;

    public static final String fallbackKey = StringDecoder.decode("");

}

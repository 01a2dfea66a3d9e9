/*
 * Keeps a process-wide static Context and a LocationInfoBean built from it; each initialize call
 * replaces both.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;

public class AppContextHolder {

	private static Context appContext;
	private static LocationInfoBean locationInfo;

	public static void initialize(Context context) {
		appContext = context;
		locationInfo = new LocationInfoBean(context);
    }

}

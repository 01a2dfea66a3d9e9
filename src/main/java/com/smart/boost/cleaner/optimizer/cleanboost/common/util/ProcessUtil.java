/*
 * Returns the list of running app processes as reported by the ActivityManager system service.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

	/**
	 * 获取正在运行的应用进程列表.
	 */
	public static List getRunningProcesses(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		return manager.getRunningAppProcesses();
	}
}

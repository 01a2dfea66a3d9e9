/*
 * Returns a process's proportional set size in bytes by asking ActivityManager for that one pid's
 * Debug.MemoryInfo, or 0 when no info comes back.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class ProcessMemoryUtils
{
	public static long getProcessPss(Context context, int pid)
	{
		long processPss = 0;
		
		ActivityManager activityManager = (ActivityManager)context.getSystemService(StringDecoder.decode(""));
		
		int pids[] = new int[1];
		pids[0] = pid;
		
		Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
		
		if(memInfo != null && memInfo.length > 0)
			processPss = 1024L * memInfo[0].getTotalPss();
		
		return processPss;
	}
}

package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SbClearMemoryService extends Service {

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            Log.i(StringDecoder.decode(""),StringDecoder.decode("")+ Math.random());
        }
        if (android.os.Build.VERSION.SDK_INT > 21) {
			killUnusedProcesses();
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			PackageManager packageManager = SmartApplication.getContext().getPackageManager();
			if (processes != null) {
				for (int i = 0; i < processes.size(); i++) {
					ActivityManager.RunningAppProcessInfo p = processes.get(i);
					try {
						ApplicationInfo appInfo = packageManager.getApplicationInfo(p.processName, 0);
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							// Skip Android system app
							continue;
						} else if (SmartApplication.getContext().getPackageName().equals(appInfo.packageName)) {
							// Skip our own app
							continue;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						continue;
					}
					if (p.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						for (String packageName : p.pkgList) {
							am.killBackgroundProcesses(packageName);
							try {
								Method forceStopPackage = am.getClass().getDeclaredMethod(StringDecoder.decode("") , String.class);
								forceStopPackage.setAccessible(true);
								forceStopPackage.invoke(am, packageName);
							} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * Kill unused running processes in the background on API levels above 21.
	 */
	public static void killUnusedProcesses() {
		ActivityManager am = (ActivityManager) SmartApplication.getContext().getSystemService(ACTIVITY_SERVICE);
		InstalledAppFinder appFinder = new InstalledAppFinder(SmartApplication.getContext());
		List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
		if (!processes.isEmpty() && processes.size() != 0)
			for (AndroidAppProcess p : processes) {
				ApplicationInfo app = appFinder.findByProcessName(p.name);
				if (app != null && !SmartApplication.getContext().getPackageName().equals(app.packageName) && (app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					am.killBackgroundProcesses(app.packageName);
				}
			}
	}
}

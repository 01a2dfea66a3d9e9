package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppFinder {
	
	private List<ApplicationInfo> applications;
	
	public InstalledAppFinder(Context context) {
		applications = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	
	/**
	 * Find ApplicationInfo by process name. 
	 * A process name is usually the same as the package name.
	 * @param processName
	 *         Process name of an application
	 * @return an ApplicationInfo, or {@code null} if not found.
	 */
	public ApplicationInfo findByProcessName(String processName) {
		if (processName != null) {
			for (final ApplicationInfo app : applications) {
				if (processName.equals(app.processName)) {
					return app;
				}
			}
		}
		return null;
	}

}

/*
 * Holds the details of one installed package as the loader reads them, for the app list to
 * display. The size field may be set later from a background callback, so a reader can see 0 until
 * that callback has run.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import android.graphics.drawable.Drawable;

public class AppInfo {
	/**
	 * Sum of the cache, code and data bytes from the package-stats callback; stays 0 until that
	 * callback runs.
	 */
	private long size;
	private Drawable icon;
	private String name;
	private String packageName;
	private String versionName;
	private long firstInstallTime;
	private int uid;

	/**
	 * The loader sets this true when the package lacks the external-storage flag, and false when
	 * it has it.
	 */
	private boolean movable;
	private boolean userApp;

	public long getFirstInstallTime() {
		return firstInstallTime;
	}

	public void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}
}

package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.Blank;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.Filler;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.Placeholder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.Spare;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AssetConfigStore;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.BatteryMonitor;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.DatabaseLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.JunkCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.WhitelistManager;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.MemoryCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartSecurityLocalService extends Service {

	public static BatteryMonitor batteryMonitor;
	private WhitelistManager whitelistManager;
	private MemoryCleaner memoryCleaner;
	private SmartApplication app;
	public JunkCleaner junkCleaner;
	public Map scanResultMap;
	public boolean scanFinished;
	public Set<String> scannedPackages;
	public DatabaseLoader scanEngine;
	private PackageInstallOrRemovedReceiver packageReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		packageReceiver = new PackageInstallOrRemovedReceiver();
		packageReceiver.smartService = this;
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(StringDecoder.decode(""));
		mIntentFilter.addAction(StringDecoder.decode(""));
		mIntentFilter.addDataScheme(StringDecoder.decode(""));
		registerReceiver(packageReceiver, mIntentFilter);
		app = (SmartApplication) getApplication();
		app.setServiceRunning(true);
		scannedPackages = new CopyOnWriteArraySet<>();
		scanFinished = false;
		new Thread(new MapLoader()).start();

		new Thread(new ManagersInitializer()).start();
		new Thread(new EngineInitializer()).start();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		app.getGlobalSettingPreference().edit().putBoolean(StringDecoder.decode(""), false).apply();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		if (!EventBus.getDefault().isRegistered(this))
		    EventBus.getDefault().register(this);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.courgar_shield_icon_trans).setTicker(StringDecoder.decode(""))
				.setWhen(System.currentTimeMillis()).setContentTitle(StringDecoder.decode(""))
				.setContentText(StringDecoder.decode("")).setAutoCancel(true);

		Notification n;
		if (Build.VERSION.SDK_INT < 16) {
			n = builder.getNotification();
		} else {
			n = builder.build();
		}
		startForeground(0, n);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			Log.i(StringDecoder.decode(""),StringDecoder.decode("")+ Math.random());
		}
		app = (SmartApplication) getApplication();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(packageReceiver);
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		if (memoryCleaner != null)
			memoryCleaner.unregisterBus();
		if (whitelistManager != null)
			whitelistManager.unregister();
	}

	public Set<String> getScannedPackages() {
		return whitelistManager.getIgnoredSet();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Spare event) {
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Filler event) {
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Blank event) {
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Placeholder event) {
	}

	public boolean isScanFinished() {
		return scanFinished;
	}

	public boolean isEngineActive() {
		if (scanEngine == null)
			return false;
		return scanEngine.isLoaded();
	}

	public Set getPackages() {
		return loadPackages();
	}

	public Set loadPackages() {
		List<String> whiteList = whitelistManager.queryColumn();
		if (((SmartApplication) getApplication()).getLastScanTime() == 0) {
			if (scannedPackages != null) {
				scannedPackages.clear();
			}
		}
		for (String p : whiteList) {
			scannedPackages.add(p);
		}
		return scannedPackages;
	}

	public AssetConfigStore getConfigStore() {
		return scanEngine.getLoader();
	}

	public Map getScanResults() {
		return scanResultMap;
	}

	private class EngineInitializer implements Runnable {
		@Override
		public final void run() {
			scanEngine = DatabaseLoader.getInstance(SmartSecurityLocalService.this);
		}
	}

	private class MapLoader implements Runnable {
		@Override
		public final void run() {
			scanFinished = false;
			SystemScanner scanner = new SystemScanner(SmartSecurityLocalService.this);
			scanResultMap = Collections.synchronizedMap(scanner.getInstalledAppLabels());
			scanFinished = true;
		}
	}

	private class ManagersInitializer implements Runnable {
		@Override
		public final void run() {
			whitelistManager = WhitelistManager.getInstance(SmartSecurityLocalService.this);
			whitelistManager.register();
			junkCleaner = JunkCleaner.getInstance(SmartSecurityLocalService.this);
			batteryMonitor = BatteryMonitor.getInstance(SmartSecurityLocalService.this);
			memoryCleaner = MemoryCleaner.getInstance(SmartSecurityLocalService.this);
			memoryCleaner.registerBus();
		}
	}
}

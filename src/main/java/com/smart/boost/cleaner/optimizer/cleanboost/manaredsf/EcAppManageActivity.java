/*
 * Lists installed packages in two tabs, user and system, with a count and a total size for the tab
 * being shown. A worker thread scans the packages, splits them into two lists and asks for each
 * package's size through a reflected PackageManager call. Sizes return through callbacks, which
 * post a refresh to the UI thread. When the scan ends, shownApps is filled from the user list and
 * handed to a new AppListAdapter that reads this same list. Tab switches therefore clear and
 * refill it in place, then notify the adapter. The scan runs again on every restart.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.widget.AnimListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EcAppManageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Looked up on each load. If the lookup fails, the invoke in the loop throws, the catch there
	 * handles it, and the app is still listed with size 0.
	 */
	private Method packageStatsMethod;
	/**
	 * userApps and systemApps are filled on the loader thread. shownApps, the adapter's list, is
	 * changed only on the UI thread.
	 */
	private List<AppInfo> userApps;
	private List<AppInfo> systemApps;
	private List<AppInfo> shownApps;
	private AnimListView appListView;
	private AppListAdapter appAdapter;
	private Button userAppButton, systemAppButton;
	private TextView appCountView, occupiedView;
	/**
	 * Read from the launch intent. Its value decides whether the slot-15 ad is requested after
	 * loading, and where back navigation goes.
	 */
	private String launchSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
	    try {
	        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
           } catch (Exception e) {
	        e.printStackTrace();
	    }

	    // Starts ad loading for slots 14 and 15 early; slot 14 is the one the list adapter shows.
	    AdCacheService.loadAd(14);
	    AdCacheService.loadAd(15);

		launchSource = getIntent().getStringExtra(StringDecoder.decode(""));

		shownApps = new ArrayList<AppInfo>();
		userApps = new ArrayList<AppInfo>();
		systemApps = new ArrayList<AppInfo>();

		appListView = (AnimListView) findViewById(R.id.user_listview);
		userAppButton = (Button) findViewById(R.id.user_app_btn);
		systemAppButton = (Button) findViewById(R.id.system_app_btn);
		appCountView = (TextView) findViewById(R.id.app_count);
		occupiedView = (TextView) findViewById(R.id.app_occupied);

		// The user tab starts selected, matching the list shown once loading completes.
		userAppButton.setSelected(true);
		systemAppButton.setSelected(false);
		updateTabs(true);

		userAppButton.setOnClickListener(this);
		systemAppButton.setOnClickListener(this);

		ProgressBar loadingBar = (ProgressBar) findViewById(R.id.empty_progress_bar);
		loadingBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
		// The list shows this progress bar as its empty view until an adapter with rows is set, so
		// it serves as the loading indicator.
		appListView.setEmptyView(loadingBar);
		appListView.setLayoutAnimation(createListAnimation());

		findViewById(R.id.user_back).setOnClickListener(this);

		// Scanning packages and querying sizes run off the UI thread. Results are applied through
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadInstalledApps();
			}
		}).start();
	}

	/**
	 * Each row fades in while sliding up from one row-height below, over 300 ms. With a delay of
	 * 0.2, each row starts 0.2 × 300 = 60 ms after the one before it.
	 */
	protected LayoutAnimationController createListAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

		return controller;
	}

	/**
	 * Runs on a worker thread, started from onCreate and again from onRestart.
	 */
	private void loadInstalledApps() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		try {
			// hidden PackageManager method, looked up by reflection, that reports package sizes
			packageStatsMethod = getPackageManager().getClass().getMethod(StringDecoder.decode(""),
					new Class[] { String.class, IPackageStatsObserver.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Clearing first stops a reload from adding duplicates. The adapter's list is not touched
		// until the UI-thread step at the end.
		userApps.clear();
		systemApps.clear();
		for (PackageInfo packageInfo : packages) {
			final AppInfo app = new AppInfo();

			app.setIcon(packageInfo.applicationInfo.loadIcon(pm));
			app.setFirstInstallTime(packageInfo.firstInstallTime);
			int flag = packageInfo.applicationInfo.flags;
			app.setUid(packageInfo.applicationInfo.uid);

			if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
				app.setUserApp(false);
			} else {
				app.setUserApp(true);
			}
			if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				app.setMovable(false);
			} else {
				app.setMovable(true);
			}

			app.setName(packageInfo.applicationInfo.loadLabel(pm).toString());

			String packageName = packageInfo.packageName;
			// The app's own package is skipped before it is added, so it never appears in either
			// tab.
			if (packageName.equalsIgnoreCase(getPackageName())) {
				continue;
			}
			app.setPackageName(packageName);
			app.setVersionName(packageInfo.versionName);

			try {
				// The request is asynchronous. The observer adds cache, code and data bytes (2 MB
				// + 10 MB + 3 MB gives 15 MB) and posts sizeArrived, so the rows and total can
				// catch up.
				packageStatsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
						synchronized (app) {
							app.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
						}
						runOnUiThread(sizeArrived);
					}
				});

				// Pauses 5 ms between packages, which spaces out the size requests.
				Thread.sleep(5);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
				app.setUserApp(false);

				systemApps.add(app);
			} else {
				app.setUserApp(true);

				userApps.add(app);
			}
		}

		// On the UI thread, the shown list is rebuilt from the user apps and a new adapter is set.
		// Because the user tab is selected again here, a reload after restart returns to the user
		// tab.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shownApps.clear();
				shownApps.addAll(userApps);
				// The slot-15 ad is requested only when launchSource matches neither decoded
				// value.
				if (!StringDecoder.decode("").equals(launchSource) && !StringDecoder.decode("").equals(launchSource)){
					AdCacheService.loadAdWithListener(15, EcAppManageActivity.this, null);
				}

				appAdapter = new AppListAdapter(EcAppManageActivity.this, shownApps);
				appListView.setAdapter(appAdapter);
				updateSummary(shownApps);
				updateTabs(true);
			}
		});
	}

	// a size comes in after the list is drawn: show it and the new total
	private final Runnable sizeArrived = new Runnable() {
		@Override
		public void run() {
			if (appAdapter != null) {
				appAdapter.notifyDataSetChanged();
				updateSummary(shownApps);
			}
		}
	};

	// back from the uninstall screen: read the installed apps again
	@Override
	protected void onRestart() {
		super.onRestart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadInstalledApps();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_back:
			finish();
			break;
		case R.id.user_app_btn:
			// Tab clicks do nothing until the first load has created the adapter.
			if (appAdapter != null) {
				shownApps.clear();
				shownApps.addAll(userApps);
				// Replaying the layout animation before notifying makes the new tab's rows animate
				// in.
				appListView.startLayoutAnimation();
				appAdapter.notifyDataSetChanged();
				updateSummary(shownApps);
				updateTabs(true);
			}
			break;
		case R.id.system_app_btn:
			if (appAdapter != null) {
				shownApps.clear();
				shownApps.addAll(systemApps);
				appListView.startLayoutAnimation();
				appAdapter.notifyDataSetChanged();
				updateSummary(shownApps);
				updateTabs(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one tab ends up selected. The selected tab gets white text and the other gets
	 * black_3.
	 */
	private void updateTabs(boolean isUser) {
		userAppButton.setSelected(isUser);
		if (isUser) {
			systemAppButton.setSelected(false);
			userAppButton.setTextColor(getResources().getColor(R.color.white));
			systemAppButton.setTextColor(getResources().getColor(R.color.black_3));
		} else {
			userAppButton.setTextColor(getResources().getColor(R.color.black_3));
			systemAppButton.setTextColor(getResources().getColor(R.color.white));
			systemAppButton.setSelected(true);
		}
	}

	/**
	 * Adds the current sizes, so an app whose callback has not arrived counts as 0. The total is
	 * recomputed on each arrival; for example, sizes of 15 MB, 0 and 3 MB show a count of 3 and 18
	 * MB.
	 */
	private void updateSummary(List<AppInfo> list) {
		long size = 0;
		int number = 0;
		for (AppInfo ai : list) {
			size += ai.getSize();
			number++;
		}
		appCountView.setText(String.valueOf(number));
		occupiedView.setText(SizeFormatter.formatSize(size));
	}

	@Override
	public void onBackPressed() {
		// When launched from either matched source, back opens MainActivity with CLEAR_TOP and an
		// extra, then requests the slot-15 ad. In every case this screen then finishes.
		if (StringDecoder.decode("").equals(launchSource) || StringDecoder.decode("").equals(launchSource)) {
			Intent intent = new Intent(EcAppManageActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
			AdCacheService.loadAdWithListener(15,
					EcAppManageActivity.this, null);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Releases the slot-15 ad that loading or back navigation may have requested.
		AdCacheService.releaseAd(15);
	}
}

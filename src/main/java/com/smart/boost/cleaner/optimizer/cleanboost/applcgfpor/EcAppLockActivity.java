/*
 * The app lock screen lists every installed app except this one, in two groups: user apps and
 * system apps. Each app is marked with whether LockedAppStore already holds its package. Tapping
 * an app toggles it: the store is changed first, then the row's flag, then the list is redrawn.
 * The back button closes the screen and the settings button opens EcAppLockSettingActivity.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用锁页面：列出已安装的应用，勾选上锁、再点解锁
 */
public class EcAppLockActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView appListView;
    private AppLockListAdapter adapter;
    private LockedAppStore lockedAppStore;
    private List<LockAppInfo> userApps = new ArrayList<>();
    private List<LockAppInfo> systemApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ib_setting).setOnClickListener(this);
        appListView = (ExpandableListView) findViewById(R.id.lv_app_lock);

        // The store must exist before loadApps, which reads the locked packages from it.
        lockedAppStore = new LockedAppStore(this);
        // Fills both lists before they are handed to the adapter below.
        loadApps();
        adapter = new AppLockListAdapter(this, userApps, systemApps);
        appListView.setAdapter(adapter);
        // Only the first group starts expanded.
        appListView.expandGroup(0);
        appListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                toggleLock((LockAppInfo) adapter.getChild(groupPosition, childPosition));
                // Returning true tells the list that the click is handled.
                return true;
            }
        });
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        List<String> lockedPackages = lockedAppStore.getLockedPackages();
        // Flag 0 asks for the plain list with no extra metadata.
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            // Skips this app's own package, so it never appears in its own list.
            if (getPackageName().equals(ai.packageName)) {
                continue;
            }
            LockAppInfo app = new LockAppInfo();
            app.setPackageName(ai.packageName);
            app.setLabel(ai.loadLabel(pm).toString());
            app.setIcon(ai.loadIcon(pm));
            app.locked = lockedPackages.contains(ai.packageName);
            // The FLAG_SYSTEM bit decides the group. For example, a preinstalled app with this bit
            // set goes to systemApps.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemApps.add(app);
            } else {
                userApps.add(app);
            }
        }
    }

    private void toggleLock(LockAppInfo app) {
        // The stored state follows the flag as it is before the flip: a locked app is removed, an
        // unlocked one is added.
        if (app.locked) {
            lockedAppStore.remove(app.packageName);
        } else {
            lockedAppStore.add(app.packageName);
        }
        app.locked = !app.locked;
        // Redraws the rows so the checkbox shows the new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ib_setting:
                startActivity(new Intent(this, EcAppLockSettingActivity.class));
                break;
            default:
                break;
        }
    }
}

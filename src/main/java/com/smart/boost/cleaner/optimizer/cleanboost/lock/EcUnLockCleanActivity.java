package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.InstalledAppFinder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EcUnLockCleanActivity extends BaseActivity {

    // 动画layout
    private FrameLayout flLayout;
    private ImageView ivCleanBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long lastTime = DeviceSettings.getLastCleanTime(getApplicationContext());
        if (System.currentTimeMillis() - lastTime < 10000
                || ScreenLockChecker.isScreenLocked(getApplicationContext())
                || LockFloatingWindow.showing) {
            finish();
            return;
        }
        DeviceSettings.setLastCleanTime(getApplicationContext(), System.currentTimeMillis());
        DeviceSettings.setLastLockTime(getApplicationContext(), System.currentTimeMillis());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);
        initViews();
        openBoxDialog();
        startCleanAnimation();

        //add clear process
        if(Build.VERSION.SDK_INT>21)
        {
            killBackgroundApps();
        }
        else {
            List<CleanInfo> processes = getRunningProcessList();
            if (processes != null && processes.size() > 0) {
                killProcess(processes);
            }
        }
    }


    public void openBoxDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initViews() {
        flLayout = (FrameLayout) findViewById(R.id.fl_layout);
        ivCleanBackground = (ImageView) findViewById(R.id.iv_cleanbackground);
    }

    private void startCleanAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_scan);
        rotateAnim.setDuration(450);
        ivCleanBackground.startAnimation(rotateAnim);
        ivCleanBackground.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!EcUnLockCleanActivity.this.isFinishing()) {
                    flLayout.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(EcUnLockCleanActivity.this,
                            SmartBoosterStartupActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            EcUnLockCleanActivity.class.getSimpleName());
                    intent.putExtra(StringDecoder.decode(""),
                            EcUnlockFinishActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);
    }


    public List<CleanInfo> getRunningProcessList() {
        String tmp = "";
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = this.getPackageManager();

        List<CleanInfo> list = new ArrayList<CleanInfo>();

        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps != null && runningApps.size() > 0) {

            Iterator<ActivityManager.RunningAppProcessInfo> iter = runningApps.iterator();

            while (iter.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = iter.next();
                String packageName = next.processName;
                int[] pids = new int[]{next.pid};

                android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                long privateDirty = memoryInfo[0].getTotalPrivateDirty() * 1024;

                try {
                    ApplicationInfo ainfo = pm.getApplicationInfo(packageName, 0);
                    tmp = ainfo.loadLabel(pm).toString();

                    CleanInfo info = new CleanInfo();
                    info.setPackageName(packageName);
                    info.setMemory(privateDirty);
                    list.add(info);
                    tmp = "";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
        return list;
    }

    public String killProcess(List<CleanInfo> allProcess) {
        List<CleanInfo> newList = new ArrayList<CleanInfo>();

        long totalCanKill = 0;

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Iterator<CleanInfo> iter = allProcess.iterator();
        while (iter.hasNext()) {
            CleanInfo next = iter.next();
            activityManager.killBackgroundProcesses(next.getPackageName());
            newList.add(next);
            totalCanKill += next.getMemory();
        }
        allProcess.removeAll(newList);
        return Formatter.formatFileSize(this, totalCanKill);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) SmartApplication
                .getContext().getSystemService(Context.ACTIVITY_SERVICE);
        InstalledAppFinder mAppFinder = new InstalledAppFinder(SmartApplication
                .getContext());
        List<AndroidAppProcess> processInfos = AndroidProcesses
                .getRunningAppProcesses();
        if (processInfos.isEmpty()) {
            return;
        } else {
            if (processInfos.size() == 0) {
                return;
            }
            for (AndroidAppProcess info : processInfos) {
                ApplicationInfo appInfo = mAppFinder
                        .findByProcessName(info.name);
                // skip this app and system apps
                if (appInfo != null
                        && !SmartApplication.getContext().getPackageName()
                        .equals(appInfo.packageName)
                        && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    activityManager.killBackgroundProcesses(appInfo.packageName);
                }
            }
        }
    }
}

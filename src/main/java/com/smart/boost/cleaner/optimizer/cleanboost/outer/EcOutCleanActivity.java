package com.smart.boost.cleaner.optimizer.cleanboost.outer;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.InstalledAppFinder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

import java.util.ArrayList;
import java.util.List;

public class EcOutCleanActivity extends BaseActivity implements View.OnClickListener {
    private View dialogView = null;
    private Dialog cleanDialog;

    private String appLabel = null;

    private String actionType = null;

    private String packageName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_outclean);
        Intent intent = getIntent();
        appLabel = intent.getStringExtra(StringDecoder.decode(""));
        actionType = intent.getStringExtra(StringDecoder.decode(""));
        packageName = intent.getStringExtra(StringDecoder.decode(""));

        openBoxDialog();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    public void openBoxDialog() {
        cleanDialog = new Dialog(this, R.style.dialog);
        cleanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showInstallDialog();
    }

    public int dip2px(int dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }

    private void showInstallDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.diolog_install, null);
        if (dialogView != null) {
            TextView tv_below = (TextView) dialogView
                    .findViewById(R.id.tv_below);

            TextView tv_cancle = (TextView) dialogView
                    .findViewById(R.id.tv_cancle);

            TextView tv_clean = (TextView) dialogView
                    .findViewById(R.id.tv_clean);

            if (StringDecoder.decode("").equals(actionType)) {
                if (packageName != null) {
                    String prefix = getString(R.string.install_name);


                    String dialogText = prefix + StringDecoder.decode("") + packageName + StringDecoder.decode("") + getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(dialogText);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix.length(), prefix.length() + packageName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                } else {
                    String prefix = getString(R.string.install_name);

                    String dialogText = prefix + StringDecoder.decode("") + appLabel
                            + StringDecoder.decode("") + getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(dialogText);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix.length(), prefix.length() + appLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                }
            } else {
                if (packageName != null) {
                    String prefix = getString(R.string.install_name);


                    String dialogText = prefix + StringDecoder.decode("") + packageName + StringDecoder.decode("") + getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(dialogText);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix.length(), prefix.length() + packageName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                } else {
                    String prefix = getString(R.string.install_name);
                    String dialogText = prefix + StringDecoder.decode("") + appLabel
                            + StringDecoder.decode("") + getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(dialogText);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix.length(), prefix.length() + 1 + appLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                }
            }

            tv_cancle.setOnClickListener(this);

            tv_clean.setOnClickListener(this);

            cleanDialog.setContentView(dialogView);

            Window window = cleanDialog.getWindow();
            window.setWindowAnimations(R.style.mystyle);
            if (!EcOutCleanActivity.this.isFinishing()) {
                cleanDialog.show();
            }


            WindowManager.LayoutParams params = cleanDialog.getWindow().getAttributes();
            params.width = dip2px(290);
            cleanDialog.getWindow().setAttributes(params);
            cleanDialog.setCanceledOnTouchOutside(false);

            cleanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finishActivity();
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:

                dialogView = null;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    killBackgroundApps();
                } else {
                    killProcess(getRunningProcessList());
                }

                Intent finishIntent = new Intent(EcOutCleanActivity.this, SmartBoosterStartupActivity.class);
                finishIntent.putExtra(StringDecoder.decode(""), EcOutCleanActivity.class.getSimpleName());
                finishIntent.putExtra(StringDecoder.decode(""), EcOutCleanFinishActivity.class.getSimpleName());
                startActivity(finishIntent);
                finish();
                break;
            case R.id.tv_cancle:
                dialogView = null;
                if (cleanDialog != null && cleanDialog.isShowing()) {
                    cleanDialog.dismiss();
                }
                cleanDialog = null;

                this.finish();
                break;
        }

    }


    @Override
    public void onBackPressed() {
        finishActivity();
        super.onBackPressed();
    }

    private void finishActivity() {
        dialogView = null;
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
        }
    }

    public List<CleanInfo> getRunningProcessList() {
        ActivityManager activityManager = (ActivityManager) getSystemService("");
        PackageManager pm = getPackageManager();
        List<CleanInfo> processList = new ArrayList<CleanInfo>();

        for (ActivityManager.RunningAppProcessInfo rapi : activityManager.getRunningAppProcesses()) {
            String procName = rapi.processName;
            int[] ids = new int[]{rapi.pid};
            android.os.Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(ids);
            long memsize = meminfo[0].getTotalPrivateDirty() * 1024;
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(procName.split(":")[0], 0);
                String appName = appInfo.loadLabel(pm).toString();
                CleanInfo entry = new CleanInfo();
                entry.setTitle(appName);
                entry.setPackageName(appInfo.packageName);
                entry.setMemory(memsize);
                processList.add(entry);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return processList;
    }


    public String killProcess(List<CleanInfo> processes) {
        List<CleanInfo> killed = new ArrayList<>();
        long releaseSpace = 0L;
        ActivityManager am = (ActivityManager) getSystemService("");

        for (CleanInfo process : processes) {
            am.killBackgroundProcesses(process.getPackageName());
            killed.add(process);
            releaseSpace += process.getMemory();
        }
        processes.removeAll(killed);
        return Formatter.formatFileSize(this, releaseSpace);
    }


    public static void killBackgroundApps() {

        ActivityManager mActivityManager = (ActivityManager) SmartApplication.getContext().getSystemService("");

        InstalledAppFinder finder = new InstalledAppFinder(SmartApplication.getContext());

        List<AndroidAppProcess> proclist = AndroidProcesses.getRunningAppProcesses();
        if (!proclist.isEmpty() && proclist.size() != 0) {
            for (AndroidAppProcess process : proclist) {
                ApplicationInfo appInfo = finder.findByProcessName(process.name);
                if (appInfo != null) {
                    if (!SmartApplication.getContext().getPackageName().equals(appInfo.packageName)) {
                        // skip system apps
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                            mActivityManager.killBackgroundProcesses(appInfo.packageName);
                        }
                    }
                }
            }
        }
    }

}

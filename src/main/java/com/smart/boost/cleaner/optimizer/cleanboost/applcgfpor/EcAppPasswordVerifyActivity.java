/*
 * Lock screen shown over a locked app, with that app's icon, its label and a number pad. On the
 * correct password it broadcasts the unlock action with the package name, which EcAppLockService
 * adds to its unlocked set before the screen closes. Wrong entries show a message until the pad's
 * count passes four; then the screen starts an intent built from an action and three categories,
 * and closes. Back starts that same kind of intent instead of finishing normally.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

public class EcAppPasswordVerifyActivity extends BaseActivity {

    private ImageView appIconView;
    private TextView appNameView;
    private NumberPasswordViewApp passwordView;
    private FrameLayout adContainer;
    private String targetPackage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_apppwd);
        bindViews();

        // The package name comes from the extra EcAppLockService sets. If no such package is
        // installed, NameNotFoundException is caught and the icon and name stay as the layout
        // defines them.
        targetPackage = getIntent().getStringExtra(AppLockKeys.keyPackageName);
        PackageManager mPm = getPackageManager();
        try {
            PackageInfo pinfo;
            pinfo = mPm.getPackageInfo(targetPackage, 0);
            ApplicationInfo ai = pinfo.applicationInfo;
            Drawable icon = ai.loadIcon(mPm);
            CharSequence name = ai.loadLabel(mPm);
            appIconView.setImageDrawable(icon);
            appNameView.setText(name.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            startActivity(intent);
            // Returning true consumes Back, so the default handling never finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        appNameView = (TextView) findViewById(R.id.app_name);
        passwordView = (NumberPasswordViewApp) findViewById(R.id.cv_password);

        passwordView.setOnFinishInput(new NumberPasswordViewApp.FinishInputListener() {
            @Override
            public void onInputFinished(String psd, int passwordCount) {
                // The typed digits are compared with the password stored under keyPassword.
                if (psd.equals(CommonUtils.getStringPref(EcAppPasswordVerifyActivity.this,
                        AppLockKeys.keyPassword, ""))) {
                    ToastHelper.show(R.string.password_setting_success);
                    Intent unlockIntent = new Intent();
                    unlockIntent.setAction(AppLockKeys.actionUnlock);
                    unlockIntent.putExtra(AppLockKeys.keyPackageName,targetPackage);
                    // The service's receiver adds this package to its unlocked set, so polling
                    // stops reopening this screen for it until the screen turns off.
                    sendBroadcast(unlockIntent);
                    finish();
                } else {
                    // passwordCount comes from the pad. A count of 4 only shows the mistake
                    // message, while 5 or more leaves the screen.
                    if (passwordCount > 4) {
                        ToastHelper.show(R.string.password_mistake_five);
                        Intent intent = new Intent();
                        intent.setAction(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        startActivity(intent);
                        // Finishing after starting the intent keeps this screen out of the back
                        // stack.
                        finish();
                    } else {
                        ToastHelper.show(R.string.password_setting_mistake);
                    }
                }
            }
        });

    }
}

/*
 * Screen for setting the lock password. When NumberPasswordView reports completion,
 * EcBookmarkListActivity opens with CLEAR_TOP and the incoming package name, and this screen
 * closes. Creation sets keyPasswordSetup to true, which EcPasswordVerifyActivity resets to false.
 * Back and the title row behave as in EcPasswordVerifyActivity, sometimes opening MainActivity
 * first.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.EcBookmarkListActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;

/**
 * 设置密码Activity页面
 */
public class EcSetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private int passwordStep = 1;
    private NumberPasswordView passwordView;
    private String targetPackage = "";

    public static void start(Activity activity, int requestCode) {
        // Uses plain startActivity, so no result comes back to the caller under requestCode.
        activity.startActivity(new Intent(activity, EcSetPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);

        Intent intent = getIntent();
        targetPackage = intent
                .getStringExtra(StringDecoder.decode(""));

        // Marks setup mode. EcPasswordVerifyActivity sets the same pref to false.
        CommonUtils.setBooleanPref(this, AppLockKeys.keyPasswordSetup, true);
        findViewById(R.id.rl_title).setOnClickListener(this);

        passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        passwordView.setCompletedListener(new NumberPasswordView.CompletedListener() {

            @Override
            public void onCompleted(boolean isCompleted) {
                // Only a true completion moves on; false leaves the screen open. With CLEAR_TOP,
                // any activities above an existing bookmark list in the task are removed.
                if (isCompleted) {
                    Intent intent = new Intent(EcSetPasswordActivity.this, EcBookmarkListActivity.class);
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""),
                            targetPackage);
                    startActivity(intent);
                    finish();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity with CLEAR_TOP and an extra when targetPackage matches either fixed
        // string, then always continues with normal back handling.
        if (StringDecoder.decode("")
                .equals(targetPackage)
                || StringDecoder.decode("")
                .equals(targetPackage)) {
            Intent intent = new Intent(EcSetPasswordActivity.this,
                    MainActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            EcSetPasswordActivity.this.startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the title row does the same as Back.
            case R.id.rl_title:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}

/*
 * Settings screen for the app lock. One row toggles the lock through AppLockManager, and another
 * opens EcSetPasswordActivity to change the password. The switch icon is not stored anywhere. It
 * is derived from whether AppLockManager reports EcAppLockService as running, checked in onCreate
 * and again on each toggle.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

/**
 * 应用锁设置Activity页面
 */
public class EcAppLockSettingActivity extends Activity implements View.OnClickListener {

    // 导航栏
    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;

    // 所有管理列表
    private RelativeLayout lockServiceLayout;
    private RelativeLayout resetPasswordLayout;
    private ImageView lockSwitchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);

        bindViews();
        // The views must be bound first, because this sets the image on lockSwitchIcon.
        refreshSwitchIcon();
    }

    /**
     * Shows the on image when AppLockManager reports the service, looked up by class name, as
     * running, and the off image otherwise.
     */
    private void refreshSwitchIcon() {
        // 判断是否开启锁屏服务
        boolean isStart = AppLockManager.getInstance().isServiceRunning(this,
                EcAppLockService.class.getName());

        if (isStart) {
            lockSwitchIcon.setImageResource(R.drawable.switch_on);
        } else {
            lockSwitchIcon.setImageResource(R.drawable.switch_off);
        }

    }

    private void bindViews() {
        // 最上层栏
        titleView = (TextView) findViewById(R.id.tv_title);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // 内容栏
        lockSwitchIcon = (ImageView) findViewById(R.id.iv_applock);
        lockServiceLayout = (RelativeLayout) findViewById(R.id.rl_lock_service);
        resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_reset_password);

        // 隐藏‘设置’按钮
        settingButton.setVisibility(View.GONE);

        // 事件注册
        backButton.setOnClickListener(this);
        lockServiceLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
    }


    /**
     * The choice follows the current running state, not the icon. Running leads to disableAppLock
     * and the off image, and stopped leads to enableAppLock and the on image. The icon is set
     * right away without checking the state again.
     */
    public void changeApplockStatus() {
        // 检查锁屏服务是否开启
        boolean isStart = AppLockManager.getInstance().isServiceRunning(this,
                EcAppLockService.class.getName());
        if (isStart) {
            AppLockManager.getInstance().disableAppLock(this);

            lockSwitchIcon.setImageResource(R.drawable.switch_off);
        } else {
            AppLockManager.getInstance().enableAppLock(this);
            lockSwitchIcon.setImageResource(R.drawable.switch_on);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_lock_service:
               changeApplockStatus();
                break;
            case R.id.rl_reset_password:
                Intent intent = new Intent(this,
                        EcSetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

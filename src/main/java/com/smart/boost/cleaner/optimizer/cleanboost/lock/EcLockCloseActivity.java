package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EcLockCloseActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = EcLockCloseActivity.class.getSimpleName();
	private LocationInfoBean locationInfo;
	private String lockName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_off);
		locationInfo = new LocationInfoBean(this);
		lockName = this.getIntent().getStringExtra(StringDecoder.decode(""));
		initViews();
		SmartApplication.instance.setScreenName(TAG);
	}

	private void initViews() {
		TextView tv_disable = (TextView) findViewById(R.id.tv_disable);
		LinearLayout ll_not_now = (LinearLayout) findViewById(R.id.ll_not_now);
		tv_disable.setOnClickListener(this);
		ll_not_now.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_disable:
			DeviceSettings.setLockEnabled(EcLockCloseActivity.this, false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(StringDecoder.decode(""),
					locationInfo.getLocationOrDefault());
			map.put(StringDecoder.decode(""), lockName);
			MobclickAgent.onEvent(this, EventKeys.EVENT_LOCK_CLOSE, map);

			Intent intent = new Intent();
			this.setResult(2, intent);
			finish();
			break;
		case R.id.ll_not_now:
			finish();
			break;
		}

	}
}

package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class EcLockOpenActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = EcLockOpenActivity.class.getSimpleName();
	private LocationInfoBean locationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		locationInfo = new LocationInfoBean(this);
		initViews();
		SmartApplication.instance.setScreenName(TAG);
	}

	private void initViews() {
		ImageView cancel_button = (ImageView) findViewById(R.id.cancel_button);
		TextView ok_button = (TextView) findViewById(R.id.ok_button);
		cancel_button.setOnClickListener(this);
		ok_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_button:
			DeviceSettings.setLockEnabled(EcLockOpenActivity.this, true);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(StringDecoder.decode(""),
					locationInfo.getLocationOrDefault());

			MobclickAgent.onEvent(this, EventKeys.EVENT_LOCK_OPEN, map);
			finish();
			break;
		case R.id.cancel_button:
			finish();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}

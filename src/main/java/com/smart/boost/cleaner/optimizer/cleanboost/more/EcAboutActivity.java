/*
 * Shows the about screen. onCreate inflates the layout, fills the version text from
 * CommonUtils.getVersionName, and makes the title bar close the screen when tapped.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

public class EcAboutActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_title;
	private TextView tv_version_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		// The activity itself is the listener, so onClick must tell views apart by id.
		ll_title.setOnClickListener(this);
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);
		tv_version_name.setText(CommonUtils.getVersionName());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title:
			finish();
			break;

		// Only ll_title is registered in this class, so other ids reach here and do nothing.
		default:
			break;
		}
	}
	
}

package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;

/**
 * 使用Android内嵌的Webview显示
 */
public class WebActivity extends BaseActivity {

	private ImageButton settingButton;
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent i = getIntent();
		if(i!=null){
			url = i.getStringExtra(StringDecoder.decode(""));
		}
		initViews();
		loadPageContent();
	}

	/**
	 * 初始化xml控件
	 */
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		webView = (WebView)findViewById(R.id.wb_privacy);
		settingButton = (ImageButton)findViewById(R.id.ib_setting);
		settingButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
	}

	/**
	 * 根据url加载相应的页面
	 */
	private void loadPageContent() {
		if (!TextUtil.isEmpty(url) && url.equals(StringDecoder.decode("")) ) {
			webView.loadUrl("");
			titleView.setText(R.string.Privacy_Policy);
		}else if (!TextUtil.isEmpty(url) && url.equals(StringDecoder.decode("")) ) {
			webView.loadUrl("");
			titleView.setText(R.string.User_Experience_Program);
		}


	}
}

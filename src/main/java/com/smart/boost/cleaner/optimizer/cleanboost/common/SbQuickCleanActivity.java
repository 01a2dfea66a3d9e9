package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;

/**
 * 快捷点击页面
 */
public class SbQuickCleanActivity extends BaseActivity {
    private Intent serviceIntent;
    protected LocationInfoBean locationInfo;
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Intent intent;
			if (isFinishing())
				return true;
			
			switch (msg.what) {
			case 1:
				StartupDelayThread startupDelayThread = new StartupDelayThread();
				startupDelayThread.start();
				break;
			case 2:
				intent = new Intent(SbQuickCleanActivity.this, SmartBoosterStartupActivity.class);
				intent.putExtra(StringDecoder.decode(""), SbQuickCleanActivity.class.getSimpleName());
				intent.putExtra(StringDecoder.decode(""), SBQuickFinishActivity.class.getSimpleName());
				startActivity(intent);
				
				SbQuickCleanActivity.this.finish();
				break;
			
			}
			return true;
		}
	});
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//保存当前时间
		long currentTimeMillis = System.currentTimeMillis();
		CommonUtils.putPreference(this , EventKeys.QUICK_CLEAN_TIME,
         StringDecoder.decode(""), currentTimeMillis);
		
		if (junkCleanCount > 0) {
			startActivity(new Intent(this, EcJCActivity.class));
			this.finish();
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐去标题栏（应用程序的名字）
			setContentView(R.layout.activity_quick_boost);
			locationInfo=new LocationInfoBean(SbQuickCleanActivity.this);
			context = this;
			
			ImageView img = (ImageView) findViewById(R.id.jiasu1);
			if (img!=null) {
				Animation circle_anim = AnimationUtils
						.loadAnimation(SbQuickCleanActivity.this, R.anim.anim_rotate_quick);
				LinearInterpolator interpolator = new LinearInterpolator();
				circle_anim.setInterpolator(interpolator);
				img.startAnimation(circle_anim);
			}
			ProgressDelayThread progressDelayThread = new ProgressDelayThread();
			progressDelayThread.start();
			
			ImageView cancelButton=(ImageView)findViewById(R.id.quick_cancel_button);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SbQuickCleanActivity.this.finish();
				}
			});
			
			serviceIntent = new Intent(this, SbClearMemoryService.class);
			this.startService(serviceIntent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (serviceIntent!=null) {
			SbQuickCleanActivity.this.stopService(serviceIntent);
		}
	}
	
	private class ProgressDelayThread extends Thread {

		@Override
		public void run() {
			super.run();

			try {
				sleep(2000);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	private class StartupDelayThread extends Thread {

		@Override
		public void run() {
			super.run();

			try {
				sleep(2000);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

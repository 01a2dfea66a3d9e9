/*
 * Settings screen whose switches are read from and written back to DeviceSettings. onCreate builds
 * the LocationInfoBean before initViews, which registers click listeners, copies each stored
 * switch state into a boolean field and its image, and shows or hides rows by AdTypeChecker
 * values. onClick then flips those fields, updates the matching image and either saves the new
 * value or posts it on EventBus. The master switch is the exception: it keeps no field and
 * re-reads DeviceSettings on every tap. The remaining rows open an external intent, a chooser or
 * the about screen.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.more;

import android.content.Intent;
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
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.FlagHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EcSettingActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = EcSettingActivity.class
			.getSimpleName();
	private ImageView img_off_on;
	private ImageView img_notification_off_on;
	private ImageView img_unlock_off_on;
	private ImageView img_short_off_on;
	private ImageView img_apkclean_off_on;


	/**
	 * Read only when the master switch is toggled, to tag the analytics event with a location.
	 */
	private LocationInfoBean locationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Built before initViews registers listeners, so the master-switch click handler never
		// sees it null.
		locationInfo = new LocationInfoBean(this);
		initViews();
		SmartApplication.instance.setScreenName(TAG);
	}


	/**
	 * Wires every clickable row and switch to onClick, shows each switch's stored state, and sets
	 * row visibility.
	 */
	private void initViews() {
		findViewById(R.id.ll_title).setOnClickListener(this);

		findViewById(R.id.rl_mark).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.rl_privacy).setOnClickListener(this);
		
		img_off_on = (ImageView) findViewById(R.id.img_off_on);
		img_off_on.setOnClickListener(this);

		img_unlock_off_on = (ImageView) findViewById(R.id.img_unlock_off_on);
		img_unlock_off_on.setOnClickListener(this);
		
		img_apkclean_off_on = (ImageView) findViewById(R.id.img_apkclean_off_on);
		img_apkclean_off_on.setOnClickListener(this);

		((TextView)findViewById(R.id.tv_version)).setText(CommonUtils.getVersionName());
		
		// The master switch has no cached field; its image comes straight from storage here, and
		// each tap reads storage again.
		if (DeviceSettings.isMasterSwitchOn(this)) {
			img_off_on.setImageResource(R.drawable.switch_on);
		} else {
			img_off_on.setImageResource(R.drawable.switch_off);
		}

		img_notification_off_on = (ImageView) findViewById(R.id.img_notification_off_on);
		img_notification_off_on.setOnClickListener(this);
		// Cached in a field; later taps flip the field instead of re-reading DeviceSettings, so
		// the field is the toggle's state for the life of this activity.
		notificationOn = DeviceSettings.isNotificationOn(this);
		if (notificationOn) {
			img_notification_off_on.setImageResource(R.drawable.switch_on);
		} else {
			img_notification_off_on.setImageResource(R.drawable.switch_off);
		}

		img_short_off_on = (ImageView) findViewById(R.id.img_short_off_on);
		img_short_off_on.setOnClickListener(this);
		shortcutOn = DeviceSettings.isShortcutOn(this);
		if (shortcutOn) {
			img_short_off_on.setImageResource(R.drawable.switch_on);
		} else {
			img_short_off_on.setImageResource(R.drawable.switch_off);
		}

		unlockOn = DeviceSettings.isUnlockOn(this);
		if (unlockOn) {
			img_unlock_off_on.setImageResource(R.drawable.switch_on);
		} else {
			img_unlock_off_on.setImageResource(R.drawable.switch_off);
		}

		apkCleanOn = DeviceSettings.isApkCleanOn(this);
		if (apkCleanOn) {
			img_apkclean_off_on.setImageResource(R.drawable.switch_on);
		} else {
			img_apkclean_off_on.setImageResource(R.drawable.switch_off);
		}


		// Each row is visible only when its AdTypeChecker value equals 2; any other value, such as
		// 0 or 1, sets it to GONE and removes it from layout.
		if (AdTypeChecker.getSplashType(this) == 2) {
			findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
		}

		if (AdTypeChecker.getSplashType(this) == 2) {
			findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
		}

		if (AdTypeChecker.getRewardType(this) == 2) {
			findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
		}

		if (AdTypeChecker.getNativeType(this) == 2) {
			findViewById(R.id.rl_apkclean_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_apkclean_on_off).setVisibility(View.GONE);
		}

		if (AdTypeChecker.getInterstitialType(this) == 2) {
			findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
		}

		if (AdTypeChecker.getAdType(this) == 2) {
			findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
		}
	}

	/**
	 * These defaults are overwritten in initViews before any click can be handled.
	 */
	private boolean notificationOn = true;
	private boolean unlockOn = false;
	private boolean shortcutOn = false;
	private boolean apkCleanOn = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back press and the title-bar tap finish with the same slide transition.
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title:
				finish();
				// Called after finish so the slide animation replaces the default exit transition.
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				break;
			case R.id.rl_mark: {
				// First tries an intent pinned to a specific class; if startActivity throws, for
				// example ActivityNotFoundException, the catch retries with the same action and
				// URI but no class, letting the system choose a handler.
				try {
					Intent intent = new Intent(StringDecoder.decode(""), CommonUtils.parseUri(getApplicationContext().getPackageName()));
					intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivity(intent);
					System.gc();
				} catch (Exception e) {
					Intent intent = new Intent(StringDecoder.decode(""), CommonUtils.parseUri(getApplicationContext().getPackageName()));
					startActivity(intent);
				}
				break;
			}
			
			case R.id.rl_feedback:
				// Extras and a MIME type are set on the intent, which is then wrapped in a chooser
				// titled from chose_the_software_to_send_email so the user picks the app.
				Intent feedbackIntent = new Intent(StringDecoder.decode(""));
				feedbackIntent.putExtra(StringDecoder.decode(""), "");
				feedbackIntent.putExtra(StringDecoder.decode(""), "");
	            feedbackIntent.putExtra(StringDecoder.decode(""), "");
	            feedbackIntent.putExtra(StringDecoder.decode(""), new String[] {""});
				feedbackIntent.putExtra(StringDecoder.decode(""), "");
				feedbackIntent.setType(StringDecoder.decode(""));
				startActivity(Intent.createChooser(feedbackIntent, getString(R.string.chose_the_software_to_send_email)));
				break;

			case R.id.rl_about:
				Intent aboutIntent = new Intent(this, EcAboutActivity.class);
				startActivity(aboutIntent);
				break;

			case R.id.rl_privacy:
				try {
					// Opens the URI from CommonUtils.getDefaultUri; if starting fails the
					// exception is only printed and the screen stays as it is.
					Intent privacyIntent = new Intent(StringDecoder.decode(""), CommonUtils.getDefaultUri(EcSettingActivity.this));
					startActivity(privacyIntent);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.img_short_off_on:// 快捷方式


				// Flip first; the image and the enable or disable call both follow the new value,
				// e.g. false becomes true, shows switch_on and calls enableShortcut.
				shortcutOn = !shortcutOn;

				if (shortcutOn) {
					img_short_off_on.setImageResource(R.drawable.switch_on);
					DeviceSettings.enableShortcut(this);
				} else {
					img_short_off_on.setImageResource(R.drawable.switch_off);
					DeviceSettings.disableShortcut(this);
				}

				break;

			case R.id.img_off_on:// 总开关

				// Reads stored state rather than a field, so a tap always inverts what
				// DeviceSettings holds now; the result drives the image, the stored value and the
				// analytics event.
				boolean turnOn = !DeviceSettings.isMasterSwitchOn(getApplicationContext());

				if (turnOn) {
					img_off_on.setImageResource(R.drawable.switch_on);
					DeviceSettings.setMasterSwitchOn(this, true);
				} else {
					img_off_on.setImageResource(R.drawable.switch_off);
					DeviceSettings.setMasterSwitchOn(this, false);
				}

                // Pairs the location, or its default, with the new state as text such as "true",
                // sent under SWITCH_EVENT_ID.
                HashMap<String, String> turnOnOffMap = new HashMap<String, String>();
				turnOnOffMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
				turnOnOffMap.put(StringDecoder.decode(""), String.valueOf(turnOn));
				MobclickAgent.onEvent(this, EventKeys.SWITCH_EVENT_ID, turnOnOffMap);

				break;

			case R.id.img_apkclean_off_on:


				apkCleanOn = !apkCleanOn;

				if (apkCleanOn) {
					img_apkclean_off_on.setImageResource(R.drawable.switch_on);

				} else {
					img_apkclean_off_on.setImageResource(R.drawable.switch_off);
				}
				// Saved with the flipped value; EcApkChangeReceiver reads this setting through
				// isApkCleanOn before launching the clean screen.
				DeviceSettings.setApkCleanOn(this, apkCleanOn);

				break;
			case R.id.img_unlock_off_on:


				unlockOn = !unlockOn;

				if (unlockOn) {
					img_unlock_off_on.setImageResource(R.drawable.switch_on);

				} else {
					img_unlock_off_on.setImageResource(R.drawable.switch_off);
				}
				// Stored after the image is updated, with the same flipped value the image shows.
				DeviceSettings.setUnlockOn(this, unlockOn);
				break;
			case R.id.img_notification_off_on:

				notificationOn = !notificationOn;

				if (notificationOn) {
					img_notification_off_on.setImageResource(R.drawable.switch_on);
				} else {
					img_notification_off_on.setImageResource(R.drawable.switch_off);
				}
				 // The notification state is not written to DeviceSettings here; it goes out as a
				 // FlagHolder on the default EventBus, and subscribers decide what to do with it.
				 FlagHolder flagHolder = new FlagHolder();
				 flagHolder.setFlag(notificationOn);
				 EventBus.getDefault().post(flagHolder);

				break;

			default:
				break;
		}
	}

	/**
	 * Adds nothing to Activity.finish; callers that want the slide animation apply it after
	 * calling finish.
	 */
	@Override
	public void finish() {

		super.finish();
	}
}

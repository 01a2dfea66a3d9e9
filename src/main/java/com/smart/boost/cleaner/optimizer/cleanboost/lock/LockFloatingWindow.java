/*
 * Shows a full-screen system overlay on the lock screen. It holds a two-page swipe pager with a
 * clock, shortcut buttons, a sliding browser panel and ad slots 4 and 2001. show builds the
 * window, and initialize attaches it to the WindowManager and binds the views. resume then starts
 * a one-second ad refresh loop and a clock receiver. dismiss runs pause and clearAds to undo that
 * work, then removes the window behind a short-lived invisible overlay. The static showing flag is
 * shared by every instance, because show creates a fresh instance on each call.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.EcAppManageActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockFloatingWindow {

    /**
     * Analytics event name sent once per initialize, together with the location value from
     * LocationInfoBean.
     */
    public static final String eventKey = StringDecoder.decode("");

    /**
     * Container for the slot 2001 ad. It is bound only when shouldShowAd was true at initialize,
     * so it can stay null; clearAds checks for that.
     */
    private FrameLayout msgAdContainer;

    /**
     * Indicator that is revealed once a slot 2001 ad has actually been placed. Tapping it shows or
     * hides msgAdContainer. It has the same null rule as msgAdContainer.
     */
    private View newMessageNotify;

    private LocationInfoBean locationInfo;

    private static final String tag = LockFloatingWindow.class.getSimpleName();


    /**
     * Root view added to the WindowManager; dismiss removes this exact view.
     */
    View floatingView;

    /**
     * Page 1 of the pager, holding every widget found through findView; the turn-off prompt is
     * also layered on top of it.
     */
    ViewGroup contentView;

    // time display
    private TextView timeText;

    private TextView dateText;

    private TextView turnOffView;

    //inner ad container
    private FrameLayout adContainer;

    /**
     * Bound to the main looper so refreshTask can touch views no matter which thread calls resume.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Self-reposting loop started by resume and stopped by pause through removeCallbacks. Each
     * tick re-places slot 4 and, when allowed, slot 2001, and re-registers their click callbacks.
     * Clicking either ad dismisses the window. Without the removeCallbacks in pause, the loop
     * would keep running after the window is gone.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showAd(4, adContainer);
            AdCacheService.getAdManager().setClickCallback( 4, new AdManager.ClickCallback(){
                @Override
                public void onClick(){
                    dismiss();
                }
            });

            // Both checks are needed: shouldShowAd applies the enabled flag and the interval,
            // while showAd returning false means no ad was placed, so the indicator stays hidden.
            if(shouldShowAd()&& AdCacheService.showAd(2001, msgAdContainer)) {
                newMessageNotify.setVisibility(View.VISIBLE);
                AdCacheService.getAdManager().setClickCallback(2001, new AdManager.ClickCallback() {
                    @Override
                    public void onClick() {
                        dismiss();
                        // Stores the click time, which restarts the interval that shouldShowAd
                        // measures before slot 2001 can appear again.
                        DeviceSettings.setLastMessageAdTime(context, System.currentTimeMillis());
                    }
                });
            }
            handler.postDelayed(this, 1000);
        }
    };

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private Context context;

    /**
     * Set to true only after addView succeeds and back to false after removeView succeeds. show
     * reads it to decide whether to call resume.
     */
    public static boolean showing;

    /**
     * Builds the overlay layout parameters: full screen, drawn past system bar limits,
     * translucent, and not focusable, so key input goes to the window underneath. FLAG_SECURE
     * blocks screenshots of the overlay, and FLAG_DISMISS_KEYGUARD asks the system to drop a
     * non-secure keyguard while the overlay is shown.
     */
    LockFloatingWindow(Context context) {
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

    }

    /**
     * Entry point. If attaching the window failed inside initialize, showing is not true and
     * resume is skipped, so the refresh loop and the receiver never start.
     */
    public static void show(Context context) {
        LockFloatingWindow window = new LockFloatingWindow(context);
        window.initialize();
        if (showing) {
            window.resume();
        }
    }

    /**
     * Builds a two-page pager: page 0 is a blank lock page and page 1 is the layout given by
     * layoutId. It then attaches the whole pager as the overlay.
     */
    private void setupPager(int layoutId) {
        floatingView = LayoutInflater.from(context).inflate(R.layout.activity_keyguard_floating_container, null);
        ViewPager vp = (ViewPager) floatingView.findViewById(R.id.viewpager);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        final View lockPage = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                // Only positions 0 and 1 occur, because getCount returns 2.
                switch (position) {
                    case 0:
                        container.addView(lockPage);
                        view = lockPage;
                        break;
                    case 1:
                        container.addView(contentView);
                        view = contentView;
                        break;
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Swiping back to the blank page counts as closing the lock screen: the overlay is removed
        // and ACTION_LOCK_SCREEN_CLOSED is broadcast.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    dismiss();
                    context.sendBroadcast(new Intent(EventKeys.ACTION_LOCK_SCREEN_CLOSED));
                }
            }
        });
        // Opens on the content page so the blank page sits to the left and a swipe toward it
        // triggers the close.
        vp.setCurrentItem(1);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService("");

        // If addView throws, dismiss still runs pause and clearAds, so the cleanup also works when
        // nothing was attached.
        try {
            windowManager.addView(floatingView, layoutParams);
            showing = true;
        } catch (Exception e) {
            dismiss();
        }

    }

    /**
     * Looks up ids only inside contentView, so it must not be called before setupPager has
     * inflated that view.
     */
    private View findView(int id) {
        return contentView.findViewById(id);
    }


    /**
     * setupPager must run first because every findView below depends on contentView. The ad setup
     * comes last: slot 4 is requested here, and resume starts the loop that places it.
     */
    protected void initialize() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupPager(R.layout.activity_keyguard_floating);
        locationInfo = new LocationInfoBean(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(context, eventKey, map);
        timeText = (TextView) findView(R.id.hour_minute);
        timeText.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        dateText = (TextView) findView(R.id.week_monthday);
        adContainer = (FrameLayout) findView(R.id.advertisement);
        findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTurnOff(v);
            }
        });
        findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedClick(v);
            }
        });
        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.lock_appmanager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppManageClick(v);
            }
        });
        findView(R.id.lock_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBrowserClick(v);
            }
        });
        turnOffView = (TextView) findView(R.id.tv_turnoff);
        turnOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTurnOffPrompt(v);
            }
        });

        preloadAd();
        setupMessageAd();
        setupBrowserLock();
    }

    /**
     * Allows the message ad only when the setting is enabled and more than the interval has passed
     * since the last click. Example: with an interval of 600 s the limit is 600000 ms, and a click
     * 300000 ms ago gives false.
     */
    private boolean shouldShowAd() {
        boolean hasShowNotificationAd = DeviceSettings.isMessageAdEnabled(context);
        int frequencyTime = DeviceSettings.getMessageAdIntervalSeconds(context) * 1000;
        long lastShowTime = DeviceSettings.getLastMessageAdTime(context);
        boolean NotificationAdFrequency = System.currentTimeMillis() - lastShowTime > frequencyTime;

        return hasShowNotificationAd && NotificationAdFrequency;
    }


    /**
     * Requests slot 2001 and binds its views hidden. The refresh loop reveals the indicator once
     * an ad has been placed, and tapping the indicator shows or hides the ad container.
     */
    private void setupMessageAd() {
        if (shouldShowAd()) {
            AdCacheService.loadAd(2001);
            newMessageNotify = findView(R.id.new_message_notify);
            msgAdContainer = (FrameLayout) findView(R.id.ad_container_for_msg);
            msgAdContainer.setVisibility(View.GONE);
            newMessageNotify.setVisibility(View.GONE);
            newMessageNotify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgAdContainer.setVisibility(msgAdContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
        }
    }


    /**
     * Wires the browser panel. A tap on the search text slides the panel, dismisses the overlay
     * and opens the browser navigation screen in state 1. A tap on the rope only slides the panel.
     */
    private void setupBrowserLock() {
        final RelativeLayout browseLockLayout = (RelativeLayout) findView(R.id.browse_lock_layout);
        TextView browserSafeSearchTv = (TextView) findView(R.id.browser_safe_search_tv);
        browserSafeSearchTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(tag, StringDecoder.decode(""));
                        animateSlide(v, browseLockLayout);
                        dismiss();
                        Intent intent = new Intent(v.getContext(), EcBrowserNavigationActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because this context is not an
                        // Activity task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(EcBrowserNavigationActivity.EXTRA_ACTIVITY_STATE, 1);
                        v.getContext().startActivity(intent);
                    }
                });

        browseLockLayout.findViewById(R.id.browse_lock_rope).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateSlide(v, browseLockLayout);
                    }
                }
        );

    }

    /**
     * Chooses the target of the next slide; animateSlide flips it after each animation. It starts
     * as true, so the first tap moves the panel to y = 0.
     */
    boolean isExpanded = true;

    /**
     * Animates the panel's y to 0 when isExpanded is set, and otherwise to minus 58 dp converted
     * to pixels. Example: at a display density of 2.0 the target is -116 px. The animation lasts
     * 200 ms.
     */
    private void animateSlide(View v, RelativeLayout slideable) {
        float distance;
        if (isExpanded) {
            distance = 0;
        } else {

            distance = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, v.getResources().getDisplayMetrics());
        }
        Log.e(tag, StringDecoder.decode("") + distance + StringDecoder.decode("") + slideable.getY());
        ObjectAnimator ropeSlideAnimator = ObjectAnimator.ofFloat(slideable,
                "y", distance);
        ropeSlideAnimator.setDuration(200);
        ropeSlideAnimator.start();
        isExpanded = !isExpanded;
    }

    /**
     * Shows or hides the turn-off text; resume always resets it to hidden.
     */
    private void toggleTurnOff(View v) {
        if (turnOffView.getVisibility() == View.GONE) {
            turnOffView.setVisibility(View.VISIBLE);
        } else {
            turnOffView.setVisibility(View.GONE);
        }

    }

    /**
     * Records the action time and relaunches the app through its startup activity. The target
     * screen name goes in an extra, and CLEAR_TASK replaces any existing task. The overlay is
     * dismissed after the launch. The next three handlers follow the same path with a different
     * target screen.
     */
    private void onSpeedClick(View v) {
        DeviceSettings.setLastLockActionTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, SmartBoosterStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), SmartPBActivity.class.getSimpleName());
        context.startActivity(intent);
        dismiss();
    }

    private void onCleanClick(View v) {
        DeviceSettings.setLastLockActionTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, SmartBoosterStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
        context.startActivity(intent);
        dismiss();
    }

    private void onAppManageClick(View v) {
        DeviceSettings.setLastLockActionTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, SmartBoosterStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), EcAppManageActivity.class.getSimpleName());
        context.startActivity(intent);
        dismiss();
    }

    private void onBrowserClick(View v) {
        DeviceSettings.setLastLockActionTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, SmartBoosterStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), EcBrowserNavigationActivity.class.getSimpleName());
        context.startActivity(intent);
        dismiss();

    }

    /**
     * Lays a full-size prompt over contentView. Each tap is routed by view id.
     */
    private void showTurnOffPrompt(View v) {
        final RelativeLayout turnOffLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Disabling turns the lock screen setting off, logs the event and dismisses
                    // the overlay. It then falls through to remove the prompt view too.
                    case R.id.tv_disable:
                        DeviceSettings.setLockScreenEnabled(context, false);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                        MobclickAgent.onEvent(context, EventKeys.EVENT_LOCK_SCREEN_DISABLED, map);
                        dismiss();
                    // Ids matched here remove only the prompt and leave the lock screen up.
                    case R.id.background:
                    case R.id.ll_not_now:
                        contentView.removeView(turnOffLayout);
                        break;
                }
            }
        };
        turnOffLayout.findViewById(R.id.tv_disable).setOnClickListener(listener);
        turnOffLayout.findViewById(R.id.ll_not_now).setOnClickListener(listener);
        turnOffLayout.setOnClickListener(listener);
        contentView.addView(turnOffLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * Tears down in order: analytics, receiver and the refresh loop; then the ad slots; then the
     * window. If addTempOverlay or removeView throws, the exception is caught and showing stays
     * true.
     */
    private void dismiss() {
        pause();// release receiver & handler callbacks
        clearAds();

        // remove from manager
        try {
            addTempOverlay(windowManager);
            windowManager.removeView(floatingView);
            showing = false;
        } catch (Exception we) {
            we.printStackTrace();
        }
    }

    // Adds an empty full-screen overlay that is removed again after five seconds.
    private void addTempOverlay(final WindowManager wm) {
        final FrameLayout view = new FrameLayout(context);
        wm.addView(view, createOverlayParams());
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null && wm != null) {
                    wm.removeView(view);
                }
            }
        }, 5000);

    }

    /**
     * Matches the constructor's parameters, plus NOT_TOUCHABLE and NOT_TOUCH_MODAL so touches pass
     * through to the windows below, and KEEP_SCREEN_ON while the overlay exists.
     */
    private WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.LEFT | Gravity.TOP;

        return lp;
    }

    /**
     * Starts everything pause undoes: analytics page tracking, the clock text, the one-second
     * refresh loop and the receiver registration. It also marks the lock screen as showing in
     * DeviceSettings. It is reached from show only after a successful attach.
     */
    protected void resume() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(context);
        updateTime();
        turnOffView.setVisibility(View.GONE);
        handler.post(refreshTask);

        SmartApplication.instance.setScreenName(tag);
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        filter.addAction("");
        filter.addAction(StringDecoder.decode(""));
        context.registerReceiver(actionReceiver, filter);

        DeviceSettings.setLockScreenShowing(context, true);
    }

    /**
     * Mirror of resume. Each step is wrapped because dismiss can run when resume never ran, for
     * example after a failed addView. unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered.
     */
    protected void pause() {
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
        try {
            context.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceSettings.setLockScreenShowing(context, false);
    }

    /**
     * Releases both ad slots and hides the message views. The null checks cover the case where
     * setupMessageAd skipped binding them.
     */
    protected void clearAds() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdCacheService.releaseAd(4);
        AdCacheService.releaseAd(2001);
        if(msgAdContainer != null)msgAdContainer.setVisibility(View.GONE);
        if(newMessageNotify !=null)newMessageNotify.setVisibility(View.GONE);
    }

    /**
     * Formats the current time and date with the default locale, or English when none is set. The
     * pattern strings come from StringDecoder. It writes to timeText and dateText, so initialize
     * must have bound them first.
     */
    private void updateTime() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        String timePattern = StringDecoder.decode("");
        SimpleDateFormat sdf = new SimpleDateFormat(timePattern, locale);
        Date date = new Date(System.currentTimeMillis());
        timeText.setText(sdf.format(date));

        String datePattern = StringDecoder.decode("");
        SimpleDateFormat week = new SimpleDateFormat(datePattern, locale);
        dateText.setText(week.format(date));
    }

    /**
     * Registered in resume and unregistered in pause. On a matching broadcast action it refreshes
     * the clock text.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals("") && action.equals("")) {
                updateTime();
            }
        }
    };


    /**
     * Requests slot 4 early, during initialize, so that the refresh loop started later by resume
     * has an ad to place.
     */
    private void preloadAd() {
        AdCacheService.loadAd(4);
    }
}

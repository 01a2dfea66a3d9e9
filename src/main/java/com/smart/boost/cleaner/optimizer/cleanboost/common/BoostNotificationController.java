/*
 * Keeps one ongoing notification for a service, with shortcut buttons that open screens through
 * the startup activity, plus a close button. Construction registers a receiver for five broadcast
 * actions. Status broadcasts, toggles and the constructor all post message 1 to a handler with a
 * 500 ms delay, and the handler rebuilds or cancels the notification according to the stored
 * enabled setting. The close action cancels the notification, logs an analytics event and turns
 * the setting off. One instance lives in a static field until unregister clears it, drops pending
 * messages and unregisters the receiver.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartBoosterStartupActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.EcAppManageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BoostNotificationController {

    /**
     * The package name is appended to make the action specific to this package; the same value is
     * added to the filter and sent by the close button.
     */
    private static final String closeAction = StringDecoder.decode("") +
            SmartApplication.context.getPackageName();

    /**
     * Set by getInstance and cleared by unregister; the receiver's close branch acts on this field
     * rather than on its own outer reference.
     */
    private static BoostNotificationController instance = null;


    /**
     * Last progress from a status broadcast; positive values are scaled until they are at most
     * 100.
     */
    private int progress;
    private boolean boosting = false;

    private SBBoostService service;
    /**
     * Passed to setWhen; nothing in this class changes it from 0.
     */
    private long timestamp = 0;
    private final BroadcastReceiver actionReceiver = new BoostActionReceiver(this);
    private Handler handler = new NotificationHandler(this);

    private BoostNotificationController(SBBoostService service) {
        this.service = service;
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(StringDecoder.decode(""));
        actionFilter.addAction(StringDecoder.decode(""));
        actionFilter.addAction(StringDecoder.decode(""));
        actionFilter.addAction(StringDecoder.decode(""));
        actionFilter.addAction(closeAction);

        // The receiver is registered on the service, so unregister must run before the service
        // goes away.
        this.service.registerReceiver(actionReceiver, actionFilter);

        // The first draw is queued only if the splash check passes now; the handler checks it
        // again when the message arrives.
        if (AdTypeChecker.isSplashEnabled(service))
            handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Only message code 1 does anything: it redraws if the splash check still passes at delivery,
     * so a check that turns false during the 500 ms wait drops the update.
     */
    private static class NotificationHandler extends Handler {


        final BoostNotificationController outer;

        NotificationHandler(BoostNotificationController outer) {
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (AdTypeChecker.isSplashEnabled(SmartApplication.context))
                        outer.updateNotification();
                    break;
                default:
                    break;
            }
        }
    }

    class BoostActionReceiver extends BroadcastReceiver {
        final BoostNotificationController outer;

        BoostActionReceiver(BoostNotificationController outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The close branch is tested first and returns, so it never reaches the other action
            // branches.
            if (TextUtils.equals(action, closeAction)) {
                if (instance != null) {
                    instance.cancelNotification();
                    // The location string is attached to the close analytics event under a single
                    // key.
                    LocationInfoBean bean = new LocationInfoBean(SmartApplication.context);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(StringDecoder.decode(""), bean.getLocationOrDefault());
                    MobclickAgent.onEvent(SmartApplication.context, EventKeys.notificationCloseEvent, map);
                }

                // With the setting off, any later updateNotification cancels instead of showing,
                // even if another broadcast queues a redraw.
                DeviceSettings.setBoostNotificationEnabled(context, false);
                return;
            }


            if (action.equals(StringDecoder.decode(""))) {
                outer.progress = intent.getIntExtra(StringDecoder.decode(""), 0);
                // The shared copy is stored before scaling, so it keeps the raw value.
                SmartApplication.sharedProgress = outer.progress;
                // Values above 100 are divided by 10 until they fit: 4500 becomes 450, then 45;
                // integer division turns 1005 into 100. Zero and negative values stay as they are.
                if (outer.progress > 0) {
                    while (outer.progress > 100) divideProgress(outer, 10);
                }
                // Status extra, defaulting to 1: codes 2 and 5 mark a boost in progress, and any
                // other code clears it.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 2:
                        outer.boosting = true;
                        break;

                    case 5:
                        outer.boosting = true;
                        break;
                    default:
                        outer.boosting = false;
                        break;
                }
                if (outer.boosting) {
                    switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                        default:
                            break;
                    }
                }

                // sendEmptyMessageDelayed does not merge messages, so several broadcasts within
                // 500 ms each queue a message and the notification may be rebuilt more than once.
                outer.handler.sendEmptyMessageDelayed(1, 500);

            } else if (action.equals(StringDecoder.decode(""))) {
                // this action needs no refresh

            } else if (action.equals(StringDecoder.decode(""))) {
                outer.handler.sendEmptyMessageDelayed(1, 500);

            } else if (action.equals(StringDecoder.decode(""))) {
                outer.handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Divides the stored progress in place and returns the new value; the caller ignores the
     * return value.
     */
    private static int divideProgress(BoostNotificationController controller, int p) {
        return controller.progress /= p;
    }

    /**
     * An existing controller is returned and the service argument is ignored, so the first
     * caller's service stays in use until unregister resets the field.
     */
    static BoostNotificationController getInstance(SBBoostService service) {
        if (instance != null) {
            return instance;
        }

        instance = new BoostNotificationController(service);
        return instance;
    }

    /**
     * Uses the same id that showNotification posts under, so only that notification is removed.
     */
    private void cancelNotification() {
        NotificationManager manager =
                (NotificationManager) service.getSystemService("");
        manager.cancel(10002);
    }

    /**
     * Disabling cancels at once; a redraw already queued still does nothing, because
     * updateNotification rereads the setting and cancels.
     */
    void setNotificationEnabled(boolean enable) {
        if (enable) {
            DeviceSettings.setBoostNotificationEnabled(service, true);
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            DeviceSettings.setBoostNotificationEnabled(service, false);
            cancelNotification();
        }
    }

    private void updateNotification() {
        // At or below ICE_CREAM_SANDWICH nothing is shown or cancelled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            if (DeviceSettings.isBoostNotificationEnabled(service))
                try {
                    showNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else
                cancelNotification();
    }

    private void showNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(timestamp);

        final RemoteViews notificationView =
                new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        notificationView.setImageViewResource(R.id.imageView, R.drawable.logo);
        notificationView.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.notifybar_clean));
        {
            // Each shortcut starts the startup activity in a fresh task, carrying the target
            // screen's simple class name as an extra.
            Intent intentMain = new Intent(service, SmartBoosterStartupActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentMain.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intentMain.putExtra(StringDecoder.decode(""), MainActivity.class.getSimpleName());
            PendingIntent pendingIntentMain =
                    PendingIntent.getActivity(service, 1, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.liner_main, pendingIntentMain);
        }

        {
            Intent intentMemory = new Intent(service, SmartBoosterStartupActivity.class);
            intentMemory.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentMemory.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intentMemory.putExtra(StringDecoder.decode(""), SmartPBActivity.class.getSimpleName());
            PendingIntent pendingIntentMemory =
                    PendingIntent.getActivity(service, 2, intentMemory, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.liner_memory_speed, pendingIntentMemory);
        }

        {
            Intent intentJunk = new Intent(service, SmartBoosterStartupActivity.class);
            intentJunk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentJunk.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intentJunk.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
            PendingIntent pendingIntentJunk =
                    PendingIntent.getActivity(service, 5, intentJunk, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.liner_rubbish_clean, pendingIntentJunk);
        }


        {
            Intent intentAppManager = new Intent(service, SmartBoosterStartupActivity.class);
            intentAppManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentAppManager.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intentAppManager.putExtra(StringDecoder.decode(""), EcAppManageActivity.class.getSimpleName());
            PendingIntent pendingIntentAppManager =
                    PendingIntent.getActivity(service, 6, intentAppManager, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.notify_appmanager, pendingIntentAppManager);
        }

        {
            Intent intentBrowser = new Intent(service, SmartBoosterStartupActivity.class);
            intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentBrowser.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intentBrowser.putExtra(StringDecoder.decode(""), EcBrowserNavigationActivity.class.getSimpleName());
            PendingIntent pendingIntentBrowser =
                    PendingIntent.getActivity(service, 7, intentBrowser, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.notify_browser, pendingIntentBrowser);
        }

        {

            // The close button sends a broadcast rather than starting an activity; it reuses code
            // 6, yet stays apart from the app-manager PendingIntent because broadcast and activity
            // PendingIntents are matched separately.
            Intent intentClose = new Intent(closeAction);
            PendingIntent pendingIntentClose =
                    PendingIntent.getBroadcast(service, 6, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.fl_close, pendingIntentClose);
        }

        // The custom RemoteViews layout is used as the notification's content.
        builder.setContent(notificationView);
        builder.setSmallIcon(R.drawable.notification_logo);
        Notification notification = builder.build();
        // The assignment replaces all flags the builder set with this single value.
        notification.flags = 2;
        NotificationManager manager =
                (NotificationManager) service.getSystemService("");
        // Posting under the fixed id 10002 replaces the previous notification instead of adding
        // another.
        manager.notify(10002, notification);
    }

    /**
     * Clearing instance lets the next getInstance build a fresh controller. Removing messages
     * stops a queued redraw from reposting after the cancel. unregisterReceiver errors, such as
     * for a receiver already removed, are printed and ignored.
     */
    public void unregister() {
        instance = null;
        handler.removeCallbacksAndMessages(null);
        cancelNotification();
        try {
            service.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

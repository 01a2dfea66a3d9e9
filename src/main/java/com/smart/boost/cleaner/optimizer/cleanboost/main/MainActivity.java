/*
 * Builds the home screen. It shows memory and storage usage as text and two circular gauges, opens
 * the tool screens from tap targets, and refreshes an ad container every 3 seconds while in the
 * foreground. On each resume it may open a dialog listing optional features whose type check
 * returns 2. The checked state of each DialogItem, kept in dialogItems through DialogAdapter,
 * decides which DeviceSettings switches the Apply button turns on. checkFloatPermission runs
 * straight away on resume when no dialog is shown, and otherwise after that dialog is dismissed.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.FlagHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.permission.PermissionGuide;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.view.ArcCircleView;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.view.CircleView;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.EcAppManageActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.HandlerPool;
import com.smart.boost.cleaner.optimizer.cleanboost.more.EcSettingActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Time of the last back press that showed the quit hint, in epoch milliseconds; it is 0 until
     * the first press.
     */
    private long lastBackPressTime;
    private TextView storageText, memoryText;
    private TextView storageSize, memorySize;
    private ArcCircleView storageCircle;
    private CircleView memoryCircle;
    /**
     * Rows of the feature dialog. populateDialogItems clears and refills it, and both the adapter
     * and the Apply handler read it.
     */
    private List<DialogItem> dialogItems;
    /**
     * Replaced by a new Dialog on each resume unless one is showing; it may hold a dialog that was
     * never shown when no prompt applies.
     */
    private Dialog boxDialog;
    private FrameLayout adContainer;
    private LocationInfoBean locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any exception from the decode or log call is printed and ignored, so creation continues.
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationInfo = new LocationInfoBean(this);
        initViews();
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases ad 1 loaded in onCreate and cancels HandlerPool id 1. An open dialog is
        // dismissed so it is not left attached to a destroyed activity.
        AdCacheService.releaseAd(1);
        HandlerPool.getInstance().cancel(1);
        if (boxDialog != null && boxDialog.isShowing()) {
            boxDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the ad refresh loop at once; onPause removes it, so it runs only while the
        // activity is resumed.
        adContainer.post(adRefreshTask);
        // In the storageCircle arc below, the int cast applies to the memory percent before
        // scaling, so the arc spans 0 to 310 degrees; for example, 50 percent gives 50 * 310 / 100
        // = 155.
        memoryText.setText(SystemInfo.getMemoryUsageText(this));
        // memory usage
        storageCircle
                .setEndAngle((int) SystemInfo.getMemoryUsagePercent(this) * 310 / 100);
        storageCircle.setPaintColor(StringDecoder.decode(""));
        memorySize.setText((int) SystemInfo.getMemoryUsagePercent(this)
                + StringDecoder.decode(""));

        // storage
        storageText.setText(Formatter.formatFileSize(
                this,
                SystemInfo.getTotalStorageSize()
                        - SystemInfo.getAvailableStorageSize())
                + StringDecoder.decode("")
                + Formatter.formatFileSize(this, SystemInfo.getTotalStorageSize()));
        // Used storage as a fraction, which drives the memoryCircle gauge. For example, 64 GB
        // total with 16 GB free gives 0.75, drawn as 270 degrees and shown as 75.
        float usedStorage = (float) (SystemInfo.getTotalStorageSize() - SystemInfo
                .getAvailableStorageSize()) / SystemInfo.getTotalStorageSize();
        memoryCircle.setEndAngle((int) (360 * usedStorage));
        storageSize.setText((int) (usedStorage * 100) + StringDecoder.decode(""));

        // Records the first-open time only once, while the stored value is still 0.
        if (DeviceSettings.getFirstOpenTime(this) == 0) {
            DeviceSettings.setFirstOpenTime(this, System.currentTimeMillis());
        }
        SmartApplication.instance.setScreenName(TAG);
        // openBoxDialog may show the dialog. If it does, the permission check waits for its
        // dismiss listener; otherwise the check below runs now.
        openBoxDialog();

        if (boxDialog != null && !boxDialog.isShowing()) {
            checkFloatPermission();
        }
    }

    /**
     * Asks PermissionGuide to ensure its permission only when the ad or reward feature is enabled.
     * It is called from onResume and when the feature dialog closes.
     */
    public void checkFloatPermission() {

        if (AdTypeChecker.isAdEnabled(getApplicationContext()) ||
                AdTypeChecker.isRewardEnabled(getApplicationContext())) {

            PermissionGuide.getInstance().ensurePermission(MainActivity.this);

        }

    }

    /**
     * Shows ad 1 in the container and reposts itself every 3000 ms. onResume starts the loop, and
     * only the removeCallbacks in onPause ends it.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showAd(1, adContainer);
            adContainer.postDelayed(adRefreshTask, 3000);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        adContainer.removeCallbacks(adRefreshTask);

    }

    @Override
    public void onBackPressed() {
        Date date = new Date();
        long now = date.getTime();
        // Two presses less than 2000 ms apart finish the activity; otherwise the press time is
        // stored and a hint toast is shown. For example, presses at t and t+1500 quit, but presses
        // at t and t+2500 do not.
        if (now - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = now;
            if (!isFinishing()) {
                Toast.makeText(MainActivity.this,
                        getResources().getString(R.string.quithint),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        ImageView imgSetting = (ImageView) findViewById(R.id.img_setting);
        storageText = (TextView) findViewById(R.id.main_storage);
        memoryText = (TextView) findViewById(R.id.main_memory);
        imgSetting.setOnClickListener(this);
        (findViewById(R.id.ll_screaty_collection)).setOnClickListener(this);
        (findViewById(R.id.ll_memory_boost)).setOnClickListener(this);
        (findViewById(R.id.ll_garbage_collection)).setOnClickListener(this);
        (findViewById(R.id.ll_app_manager)).setOnClickListener(this);
        ImageView imgGift = (ImageView) findViewById(R.id.img_gift);
        memoryCircle = (CircleView) findViewById(R.id.memory_text);
        storageCircle = (ArcCircleView) findViewById(R.id.storage_text);
        memorySize = (TextView) findViewById(R.id.memory_size);
        storageSize = (TextView) findViewById(R.id.storage_size);
        imgGift.setOnClickListener(this);
        dialogItems = new ArrayList<DialogItem>();
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_setting:
                Intent intent = new Intent(this, EcSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.img_gift:
                Intent lotteryIntent = new Intent(this, EcLotteryActivity.class);
                startActivity(lotteryIntent);
                break;
            case R.id.ll_screaty_collection:
                EcBrowserNavigationActivity.start(this);
                break;
            case R.id.ll_memory_boost:
                {
                    Intent boostIntent = new Intent(this, SmartPBActivity.class);
                    boostIntent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                    startActivity(boostIntent);
                }
                break;
            case R.id.ll_garbage_collection:
                {
                    Intent junkIntent = new Intent(this, EcJCActivity.class);
                    junkIntent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                    startActivity(junkIntent);
                }
                break;
            case R.id.ll_app_manager:
                // Requests ad 15 before opening the app manager screen.
                AdCacheService.loadAd(15);
                Intent appManagerIntent = new Intent(this, EcAppManageActivity.class);
                startActivity(appManagerIntent);
                break;
            // The Cancel and Apply cases come from views inside the dialog, which openBoxDialog
            // wires to this listener.
            case R.id.bt_cancle:
                boxDialog.cancel();
                break;
            case R.id.bt_apply:
                // Each checked row turns on the setting for the type code given in
                // populateDialogItems. Unchecked rows change nothing, so Apply never turns a
                // setting off.
                for (DialogItem item : dialogItems) {
                    if (item.checked) {
                        switch (item.type) {
                            case 1:
                                DeviceSettings.setBoostChargeEnabled(getApplicationContext(), true);
                                break;
                            case 2:
                                DeviceSettings.setUnlockEnabled(getApplicationContext(), true);
                                break;
                            case 3:
                                DeviceSettings.setApkCleanEnabled(getApplicationContext(), true);
                                break;
                            case 4:
                                DeviceSettings.createShortcut(this);
                                break;
                            case 5:
                                DeviceSettings.setNotificationToggleEnabled(getApplicationContext(), true);
                                // Type 5 also posts a FlagHolder with its flag set to true on the
                                // default EventBus, so EventBus subscribers receive it.
                                FlagHolder flagHolder = new FlagHolder();
                                flagHolder.setFlag(true);
                                EventBus.getDefault().post(flagHolder);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Dismissing fires the dismiss listener, which runs checkFloatPermission; Cancel
                // reaches it too, since a cancelled dialog is dismissed.
                boxDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void loadAd() {
        AdCacheService.loadAd(1);
    }

    /**
     * Adds one row for each feature whose type check returns 2 and whose enabled check is false.
     * Each row gets a code from 1 to 5 that the Apply handler maps back to a setting; with no
     * match the list stays empty.
     */
    private void populateDialogItems(View v) {
        dialogItems.clear();
        RecyclerView dialogList = (RecyclerView) v.findViewById(R.id.lv_dialog);

        if (AdTypeChecker.getAdType(getApplicationContext()) == 2 && !AdTypeChecker.isAdEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_boostcharge_title),
                    getString(R.string.setting_enable_boostcharge_desc2), 1));
        }
        if (AdTypeChecker.getRewardType(getApplicationContext()) == 2 && !AdTypeChecker.isRewardEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_unlock_title),
                    getString(R.string.setting_enable_unlock_desc2), 2));
        }
        if (AdTypeChecker.getNativeType(getApplicationContext()) == 2 && !AdTypeChecker.isNativeEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.main_apkclean_dialog_title),
                    getString(R.string.main_apkclean_dialog_desc), 3));
        }
        if (AdTypeChecker.getInterstitialType(getApplicationContext()) == 2 && !AdTypeChecker.isInterstitialEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_shortcut_title),
                    getString(R.string.setting_enable_shortcut_desc), 4));
        }
        if (AdTypeChecker.getSplashType(getApplicationContext()) == 2 && !AdTypeChecker.isSplashEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_notification_toggle_title),
                    getString(R.string.setting_notification_toggle), 5));
        }

        // A new adapter over the shared dialogItems list is set each time the dialog is built.
        dialogList.setLayoutManager(new LinearLayoutManager(this));
        dialogList.setAdapter(new DialogAdapter());
    }

    public void openBoxDialog() {
        // A dialog already on screen is kept as it is, so resuming again does not stack dialogs.
        if (boxDialog == null || !boxDialog.isShowing()) {
            boxDialog = new Dialog(this, R.style.dialog);
            boxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View v = null;
            // The layout is inflated if any of the five features has type 2 and has not yet been
            // prompted. Every branch inflates the same layout, so populateDialogItems, not the
            // branch that matched, decides the rows.
            if (AdTypeChecker.getAdType(getApplicationContext()) == 2 && !DeviceSettings.isBoostChargePrompted(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (AdTypeChecker.getRewardType(getApplicationContext()) == 2 && !DeviceSettings.isUnlockPrompted(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (AdTypeChecker.getInterstitialType(getApplicationContext()) == 2 && !DeviceSettings.isShortcutPrompted(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (AdTypeChecker.getNativeType(getApplicationContext()) == 2 && !DeviceSettings.isApkCleanPrompted(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (AdTypeChecker.getSplashType(getApplicationContext()) == 2 && !DeviceSettings.isNotificationTogglePrompted(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            }
            // With no match v stays null and the new dialog is never shown; onResume then calls
            // checkFloatPermission directly.
            if (v != null) {
                populateDialogItems(v);

                Button apply = (Button) v.findViewById(R.id.bt_apply);
                ImageView cancel = (ImageView) v.findViewById(R.id.bt_cancle);
                apply.setOnClickListener(this);
                cancel.setOnClickListener(this);

                boxDialog.setContentView(v);
                Window dialogWindow = boxDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
                }

                // The width is set after show() through the window's attributes; 350 dp becomes
                // dip2px(350) pixels.
                boxDialog.show();
                WindowManager.LayoutParams p = boxDialog.getWindow()
                        .getAttributes(); // 获取对话框当前的参数值
                p.width = dip2px(350);
                boxDialog.getWindow().setAttributes(p);

                // The permission check waits until the dialog closes, whether by Apply, Cancel or
                // any other dismissal.
                boxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MainActivity.this.checkFloatPermission();
                    }
                });
            }

        }
    }

    /**
     * One dialog row: title and content strings, the type code 1 to 5 that Apply reads, and
     * checked, which mirrors the row's CheckBox.
     */
    private class DialogItem {
        private String title;
        private String content;
        private int type;
        private boolean checked;

        DialogItem(String title, String content, int type) {
            this.title = title;
            this.content = content;
            this.type = type;
        }
    }

    /**
     * Binds dialogItems rows into item_opendialog views; each adapter position indexes straight
     * into dialogItems.
     */
    private class DialogAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DialogAdapter.ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        // this is used for inflating the layout
        public DialogAdapter.ItemHolder createHolder(ViewGroup parent, int viewType) {
            return new DialogAdapter.ItemHolder(LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.item_opendialog, parent, false));
        }

        // this is used for inserting data into the view
        public void bindHolder(final DialogAdapter.ItemHolder holder, int position) {
            holder.titleView.setText(dialogItems.get(position).title);
            holder.contentView.setText(dialogItems.get(position).content);
            // With fewer than three rows every description is shown expanded. With three or more,
            // the content view keeps whatever visibility it already has until the row is tapped.
            if (getItemCount() < 3) {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            // Tapping a row toggles its description between GONE and VISIBLE and swaps the pull
            // icon to match.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.contentView.getVisibility() == View.GONE) {
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.pullIcon.setImageResource(R.drawable.pullup);
                    } else {
                        holder.contentView.setVisibility(View.GONE);
                        holder.pullIcon.setImageResource(R.drawable.pulldown);
                    }
                }
            });
            // The listener writes through getAdapterPosition, so the checked flag lands on the row
            // this holder currently shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dialogItems.get(holder.getAdapterPosition()).checked = isChecked;
                }
            });

            // Syncs the item with the checkbox's current state at bind time, so item.checked
            // matches what the row displays before any tap.
            dialogItems.get(holder.getAdapterPosition()).checked = holder.checkBox.isChecked();
        }

        @Override
        public int getItemCount() {
            return dialogItems.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView contentView;
            private ImageView pullIcon;
            private RelativeLayout itemLayout;
            private CheckBox checkBox;

            ItemHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.dialog_itemTitle);
                contentView = (TextView) itemView.findViewById(R.id.dialog_itemContent);
                pullIcon = (ImageView) itemView.findViewById(R.id.dialog_pull);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.dialog_itemLayout);
                checkBox = (CheckBox) itemView.findViewById(R.id.dialog_cb);
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. For example, 350 dp at density
     * 3.0 gives 1050 + 0.5, truncated to 1050, and at density 1.5 it gives 525.
     */
    public int dip2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

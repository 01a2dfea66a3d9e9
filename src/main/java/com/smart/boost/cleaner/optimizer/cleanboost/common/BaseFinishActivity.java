/*
 * Shows the result screen after a clean or boost task: a list with a summary header, an ad slot,
 * and cards offering the other task. onCreate runs initData, buildItems, initViews and
 * checkCleanAd in that order, so subclass data exists before the cards and views are built from
 * fromActivity and the intent extras. Ad positions 11 and 16 are preloaded together with the
 * subclass's own position. That own ad is shown in headerContainer on every resume and released on
 * destroy. Back navigation, by key or either title control, returns to MainActivity and may then
 * request the position-16 ad.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.DisplayUtil;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.ListItemBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.ProcessUtil;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.EcUnLockCleanActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.lock.permission.PermissionGuide;
import com.smart.boost.cleaner.optimizer.cleanboost.main.AdTypeChecker;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.outer.EcOutCleanActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract class BaseFinishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item types are plain simple class names, so they compare directly with fromActivity. A card
     * is left out when the caller is that same screen.
     */
    public static final String ITEM_TYPE_JUNK_CLEAN = EcJCActivity.class.getSimpleName();
    public static final String ITEM_TYPE_PHONE_BOOST = SmartPBActivity.class.getSimpleName();
    /**
     * Put as true on intents launched from a card, so the target screen can tell it was opened
     * from this list.
     */
    public static final String FLAG_FROM_INNER_BUTTON = StringDecoder.decode("");
    public static final String ENTER_FINISH_ACTIVITY_EVENT = StringDecoder.decode("");
    /**
     * Used as the value, not the key, of the extra put on the MainActivity intent when going back.
     */
    private static final String backExtraKey = StringDecoder.decode("");
    protected ListView resultList;
    protected List<ListItemBean> items = new ArrayList<>();
    /**
     * The "" + concatenation in onCreate turns a missing extra into the text "null", so this is
     * never null after onCreate and the equals calls in buildItems and isFromCleanScreen cannot
     * throw.
     */
    private String fromActivity;
    /**
     * Reads items directly. No code here changes items after buildItems, so the adapter is never
     * notified of changes.
     */
    private BaseAdapter adapter;
    /**
     * Added as a second header below the summary. onResume places this screen's ad into it.
     */
    private ViewGroup headerContainer;
    /**
     * The activity itself; the card listeners use it to start the next screen.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_cleanfinish);
        fromActivity = "" + getIntent().getStringExtra(StringDecoder.decode(""));
        // Order matters: initData comes first so subclass state is ready, and buildItems fills
        // items before initViews creates the adapter that reads them.
        initData();
        buildItems();
        initViews();
        checkCleanAd();

        // The analytics event carries the device location and the action name mapped from this
        // screen's ad position.
        LocationInfoBean bean = new LocationInfoBean(getApplication());

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(StringDecoder.decode(""), bean.getLocationOrDefault());
        map.put(StringDecoder.decode(""), AnalyticsReporter.getActionName(this.getAdPosition()));

        MobclickAgent.onEvent(this, ENTER_FINISH_ACTIVITY_EVENT, map);

        // Logging is wrapped so a failure there cannot abort onCreate; the message ends with a
        // random number.
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the given position, this also loads positions 11 and 16, the ones checkCleanAd and
     * checkBackAd request, so they are cached before use. It is static and needs no instance.
     */
    public static void initAds(int position) {
        AdCacheService.loadAd(position);
        AdCacheService.loadAd(11);
        AdCacheService.loadAd(16);
    }

    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this screen's own position is released; positions 11 and 16 stay cached.
        AdCacheService.releaseAd(getAdPosition());
    }

    public abstract int getAdPosition();

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.txtTitle);
        // getTitleTextId must return a string resource id, because setText(int) resolves it as a
        // resource.
        titleView.setText(getTitleTextId());
        LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title_finish);
        findViewById(R.id.tv_return).setOnClickListener(this);
        ll_title.setOnClickListener(this);

        // Ads are preloaded before the list is built, so loading runs while the views are being
        // set up.
        initAds(getAdPosition());

        resultList = (ListView) findViewById(R.id.result_list);
        // The summary header is added first, then the footer and adapter, and headerContainer
        // last, so the ad slot sits between the summary and the cards.
        resultList.addHeaderView(createHeaderView());
        resultList.addFooterView(createFooterView());
        adapter = createAdapter();
        resultList.setAdapter(adapter);
        headerContainer = new FrameLayout(this);
        resultList.addHeaderView(headerContainer);
    }

    /**
     * Both branches make the same call. Position 11 is skipped only when ads are not disabled and
     * the caller is a clean screen.
     */
    private void checkCleanAd() {
        if (AdTypeChecker.isAdDisabled(getApplicationContext())) {
            AdCacheService.loadAdWithListener(11, getApplicationContext(), cleanCallback);
        } else {
            if (!isFromCleanScreen()) {
                AdCacheService.loadAdWithListener(11, getApplicationContext(), cleanCallback);
            }
        }
    }

    /**
     * True when fromActivity matches one of three clean screens, ignoring case, or when a boolean
     * extra is set. A missing source extra reads as "null" and matches no screen.
     */
    private boolean isFromCleanScreen() {
        return EcOutCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity)
                || SbQuickCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity)
                || EcUnLockCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity)
                || getIntent().getBooleanExtra(StringDecoder.decode(""), false);
    }

    /**
     * Adds 70dp of empty space below the last card, converted from dp to pixels for the current
     * density.
     */
    protected View createFooterView() {
        View footerView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 70));
        footerView.setLayoutParams(params);
        return footerView;
    }

    /**
     * Three header modes. If the source extra matches a clean screen exactly (case counts here,
     * unlike isFromCleanScreen), an 18sp result label shows and the tip is hidden. Otherwise, if
     * the boolean extra is set, the size row is hidden and the just-cleaned tip shows. Otherwise
     * the size row shows a string extra at 36sp.
     */
    protected View createHeaderView() {
        View result = LayoutInflater.from(this).inflate(R.layout.header_clean_finish, null);
        TextView sizeView = (TextView) result.findViewById(R.id.size);
        TextView completeTextView = (TextView) result.findViewById(R.id.clean_compelete_tip);
        LinearLayout ll_clean_tip_size = (LinearLayout) result.findViewById(R.id.ll_clean_size);
        if (getIntent() != null) {
            if (SbQuickCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra(StringDecoder.decode(""))) || EcUnLockCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra(StringDecoder.decode(""))) || EcOutCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra(StringDecoder.decode("")))) {
                sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                sizeView.setText(R.string.result_label);
                completeTextView.setVisibility(View.GONE);
            } else {
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    ll_clean_tip_size.setVisibility(View.GONE);
                    completeTextView.setText(R.string.justcleaned_tip);
                } else {
                    ll_clean_tip_size.setVisibility(View.VISIBLE);
                    sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
                    sizeView.setText(getIntent().getStringExtra(StringDecoder.decode("")));
                }

            }

        }
        return result;
    }

    /**
     * Builds at most two cards, each skipped when the caller is that card's own screen. For
     * example, coming from SmartPBActivity only the junk-clean card is added.
     */
    private void buildItems() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        if (!fromActivity.equals(ITEM_TYPE_JUNK_CLEAN)) {
            ListItemBean item = new ListItemBean();
            item.setButtonText(getResText(R.string.lock_clean));
            // The number in the subtitle is a fresh random value from 0 to 99 each time the screen
            // is built.
            item.setSubtitle(String.format(getResText(R.string.scan_result_action_junk), new Random().nextInt(100)) + "");
            item.setTitle(getString(R.string.junk_clean));
            item.setIconResId(R.drawable.lo_clean_button);
            item.setItemType(ITEM_TYPE_JUNK_CLEAN);
            item.setChecked(false);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches through the two-argument startActivity, which replaces the intent's
                    // flags with NEW_TASK, and then closes this screen.
                    Intent intent = new Intent(context, EcJCActivity.class);
                    intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
                    startActivity(context, intent);
                    finish();
                }
            });
            items.add(item);
        }

        if (!fromActivity.equals(ITEM_TYPE_PHONE_BOOST)) {
            ListItemBean item = new ListItemBean();
            item.setButtonText(getResText(R.string.scan_finish_item_click_text_boost));
            item.setIconResId(R.drawable.lo_speed_button);
            List list = ProcessUtil.getRunningProcesses(getApplicationContext());
            // Counts running processes at build time, using 0 when the list is null.
            item.setSubtitle(String.format(getResText(R.string.scan_result_action_boost), list == null ? 0 : list.size()));
            item.setTitle(getResText(R.string.scan_finish_item_name_boost));
            item.setItemType(ITEM_TYPE_PHONE_BOOST);
            item.setChecked(false);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SmartPBActivity.class);
                    intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
                    startActivity(context, intent);
                    finish();
                }
            });
            items.add(item);
        }
    }

    abstract public int getTitleTextId();

    protected String getResText(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume. headerContainer is already set, because onCreate calls initViews
        // before the first onResume.
        AdCacheService.showAd(getAdPosition(), headerContainer);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking a new one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(""), backExtraKey);
        startActivity(intent);
        // finish comes before checkBackAd; the ad request uses the application context, not this
        // closing activity.
        finish();

        checkBackAd();
    }

    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ScanResultHolder holder;
                // convertView is reused only when its tag is a holder; otherwise a new row is
                // inflated and tagged.
                if (convertView == null || !(convertView.getTag() instanceof ScanResultHolder)) {
                    holder = new ScanResultHolder();
                    convertView = holder.createView(parent.getContext(), parent);
                    convertView.setTag(holder);
                } else {
                    holder = (ScanResultHolder) convertView.getTag();
                }
                // getItem returns Object; bind checks the type before using it.
                holder.bind(getItem(position));
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }
        };
    }

    /**
     * Its View parameter fits an android:onClick handler; it behaves like the back key.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_finish:
                onBackPressed();
                break;
            case R.id.tv_return:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void startActivity(Context context,Intent intent){
        // setFlags replaces, not adds, so any flags already on the intent are dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Caches one row's subviews so recycled rows skip repeated lookups.
     */
    private class ScanResultHolder {
        private View itemView;
        private ImageView icon;
        private TextView junkCount;
        private TextView junkType;
        private TextView cleanButton;
        private TextView junkText;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.cardview_item_scan_result, parent, false);
            icon = (ImageView) findChildView(itemView, R.id.iv_junk);
            junkCount = (TextView) findChildView(itemView, R.id.tv_junk_num);
            junkType = (TextView) findChildView(itemView, R.id.tv_junk_type);
            cleanButton = (TextView) findChildView(itemView, R.id.tv_junk_clean);
            junkText = (TextView) findChildView(itemView, R.id.tv_junk_text);
            return itemView;
        }

        private View findChildView(View view, int id) {
            return view == null ? null : view.findViewById(id);
        }

        /**
         * Empty content leaves the old text in place, so a recycled row keeps earlier text for
         * empty fields.
         */
        private void setTextIfNotEmpty(TextView textView, String content) {
            if (textView == null || TextUtils.isEmpty(content)) {
                return;
            } else {
                textView.setText(content);
            }
        }

        /**
         * Only negative ids are skipped; 0 is still passed to setImageResource.
         */
        private void setImageIfValid(ImageView imageView, int resource) {
            if (imageView == null || resource < 0) {
                return;
            } else {
                imageView.setImageResource(resource);
            }
        }

        public void bind(Object item) {
            if (item == null || !(item instanceof ListItemBean)) {
                return;
            } else {
                ListItemBean bean = (ListItemBean) item;
                setImageIfValid(icon, bean.getIconResId());
                setTextIfNotEmpty(junkCount, bean.getTitle());
                setTextIfNotEmpty(junkType, bean.getSubtitle());
                setTextIfNotEmpty(cleanButton, bean.getButtonText());
                // Only checked items show the tag line. Both cards built here are unchecked, so it
                // stays hidden for them.
                if (bean.isChecked()) {
                    junkText.setVisibility(View.VISIBLE);
                    setTextIfNotEmpty(junkText, bean.getTag());
                } else {
                    junkText.setVisibility(View.GONE);
                }
                // The listener is set on every bind, so a recycled row runs the current item's
                // action.
                itemView.setOnClickListener(bean.getClickListener());

            }
        }
    }

    /**
     * When the back-ad setting is on, position 16 always loads. Otherwise it loads only for
     * clean-screen callers that pass every veto. Example: coming from EcOutCleanActivity with
     * reward type 2 and the reward setting off, it returns before loading.
     */
    private void checkBackAd() {
        if (DeviceSettings.isBackAdEnabled(getApplicationContext())) {
            AdCacheService.loadAdWithListener(16, getApplicationContext(), callback);
        } else {
            if (isFromCleanScreen()) {
                // a type in mode 2 blocks the ad unless its setting is enabled
                if ((AdTypeChecker.getAdType(getApplicationContext()) == 2 && !DeviceSettings.isDefaultAdEnabled(getApplicationContext()))) {
                    return;
                }

                if (AdTypeChecker.getRewardType(getApplicationContext()) == 2 && !DeviceSettings.isRewardAdEnabled(getApplicationContext())) {
                    return;
                }

                if (AdTypeChecker.getNativeType(getApplicationContext()) == 2 && !DeviceSettings.isNativeAdEnabled(getApplicationContext())) {
                    return;
                }

                if (AdTypeChecker.getInterstitialType(getApplicationContext()) == 2 && !DeviceSettings.isInterstitialAdEnabled(getApplicationContext())) {
                    return;
                }

                if (AdTypeChecker.getSplashType(getApplicationContext()) == 2 && !DeviceSettings.isSplashAdEnabled(getApplicationContext())) {
                    return;
                }

                // The last veto comes after the five ad-type checks and applies only when those
                // all passed.
                if (isLockScreenPending()) {
                    return;
                }

                AdCacheService.loadAdWithListener(16, getApplicationContext(), callback);
            }
        }
    }

    /**
     * True when ads are enabled but PermissionGuide reports the permission as not granted.
     */
    private boolean isLockScreenPending() {
        return AdTypeChecker.isAdEnabled(getApplicationContext()) && !PermissionGuide.getInstance().hasPermission(getApplicationContext());
    }

    /**
     * When the position-11 ad is dismissed, it is released and loaded again so the next request
     * finds a fresh one.
     */
    private AdManager.DismissCallback cleanCallback = new AdManager.DismissCallback() {
        @Override
        public void onDismiss() {
            AdCacheService.releaseAd(11);
            AdCacheService.loadAd(11);
        }
    };

    /**
     * Same release-and-reload cycle for position 16, the ad requested on back.
     */
    private AdManager.DismissCallback callback = new AdManager.DismissCallback() {
        @Override
        public void onDismiss() {
            AdCacheService.releaseAd(16);
            AdCacheService.loadAd(16);
        }
    };
}

/*
 * Builds event names and attribute maps for analytics events and hands each one to
 * MobclickAgent.onEvent together with the stored application context. init must run first: it
 * stores the context and creates the LocationInfoBean whose getLocationOrDefault value every
 * reporting method adds as an attribute, so calling any of them earlier throws a
 * NullPointerException on the unset bean. Integer-coded events get their name by joining the
 * results of getActionName, getTypeName and getSourceName with separators and a per-method suffix.
 * Ad methods name the event after the ad's type, then call logAdStatus, which sends a second event
 * named after the ad's position.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsReporter {
    public final static String SEPARATOR = StringDecoder.decode("");
    private static final String TAG = AnalyticsReporter.class.getSimpleName();
    /**
     * Set only by init and passed to every onEvent call; because it is public and not final, any
     * code can replace it.
     */
    public static Context appContext;
    public static final String EVENT_SUFFIX = StringDecoder.decode("");
    public static final String SUFFIX_ONE = StringDecoder.decode("");
    public static final String SUFFIX_TWO = StringDecoder.decode("");
    public static final String SUFFIX_THREE = StringDecoder.decode("");
    public static final String SUFFIX_FOUR = StringDecoder.decode("");

    /**
     * Created in init; getLocationOrDefault is called again for each event rather than its result
     * being kept here.
     */
    private static LocationInfoBean locationInfo;

    /**
     * Calling init again replaces both the context and the location bean, so later events use the
     * new ones.
     */
    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);
    }


    /**
     * Sends the caller's string unchanged as the event name, with the location as its only
     * attribute; the same string also goes to Logger.error.
     */
    public static void logEvent(String behavior) {
        String tag = behavior;
        Logger.error(TAG, tag);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(appContext, tag, map);
    }

    public static void logEventWithValue(String action, String value) {
        // This tag joins action and value only for the log line; onEvent below receives action
        // alone as the event name, so events with different values share one name and are told
        // apart by the value attribute.
        String tag = action + StringDecoder.decode("") + value;
        Logger.error(TAG, tag);
        HashMap map = new HashMap();
        map.put(StringDecoder.decode(""), value);
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(appContext, action, map);
    }

    /**
     * For example, logDimensionEvent(1, 2, 3) names the event with the name for action case 1, a
     * separator, the name for type case 2, a separator, the name for source case 3, then
     * SUFFIX_ONE. A code without a case contributes that method's default name instead of failing.
     */
    public static void logDimensionEvent(int action, int category, int label) {

        String tag = getActionName(action) + StringDecoder.decode("") + getTypeName(category)
                + StringDecoder.decode("") + getSourceName(label) + SUFFIX_ONE;
        HashMap map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());

        MobclickAgent.onEvent(appContext, tag, map);
    }

    /**
     * Same name parts and attributes as logDimensionEvent, except that SUFFIX_TWO ends the name.
     */
    public static void logSuffixEvent(int action, int category, int label) {

        String tag = getActionName(action) + StringDecoder.decode("") + getTypeName(category)
                + StringDecoder.decode("") + getSourceName(label) + SUFFIX_TWO;
        HashMap map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(appContext, tag, map);

    }

    /**
     * Only whether time is zero is reported, not the time itself.
     */
    public static void logTimedEvent(int action, int category, int label, long time) {
        String tag = getActionName(action) + StringDecoder.decode("") + getTypeName(category)
                + StringDecoder.decode("") + getSourceName(label) + SUFFIX_THREE;

        boolean hasTime = time != 0;
        HashMap map = new HashMap();
        // With time 0 the attribute is left out. With time 1500 or -1 it is added with the text
        // "true", because "" + hasTime turns the boolean into a string.
        if (hasTime) {
            map.put(StringDecoder.decode(""), "" + hasTime);
        }
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(appContext, tag, map);
    }

    /**
     * labelDetail is put into the map as given, and a HashMap accepts a null value here without
     * error.
     */
    public static void logLabeledEvent(int action, int category, int label, String labelDetail) {

        String tag = getActionName(action) + StringDecoder.decode("") + getTypeName(category)
                + StringDecoder.decode("") + getSourceName(label) + SUFFIX_FOUR;

        HashMap map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), labelDetail);
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(appContext, tag, map);
    }

    public static void buildEventName(int action, int category, int label) {

        String tag = getActionName(action) + StringDecoder.decode("") + getTypeName(category)
                + StringDecoder.decode("") + getSourceName(label) + StringDecoder.decode("")
                + StringDecoder.decode("");

    }

    /**
     * The map combines the location, a fixed value, labelDetail and the action name of the ad's
     * position. After this event is sent, logAdStatus sends a second event for the same ad.
     */
    public static void logAdEventWithLabel(AdItem adItem, String labelDetail) {
        // adItem and its getInfo() result must be non-null. toUpperCase uses the device's default
        // locale, so the event name can differ under locales with special case rules, such as
        // Turkish.
        String tag = getTypeName(adItem.getInfo().getType()).toUpperCase() + EVENT_SUFFIX;
        HashMap map = new HashMap();

        map.put(StringDecoder.decode(""),
                locationInfo.getLocationOrDefault() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""),
                StringDecoder.decode(""));

        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        map.put(StringDecoder.decode(""), labelDetail);
        map.put(StringDecoder.decode(""), getActionName(adItem.getPosition()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(appContext, tag, map);
        logAdStatus(adItem, StringDecoder.decode(""));
    }

    /**
     * Builds the same map as logAdEventWithLabel without the labelDetail attribute, then also ends
     * with logAdStatus.
     */
    public static void logAdEvent(AdItem adItem) {
        String tag = getTypeName(adItem.getInfo().getType()).toUpperCase() + EVENT_SUFFIX;
        HashMap map = new HashMap();

        map.put(StringDecoder.decode(""),
                locationInfo.getLocationOrDefault() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        map.put(StringDecoder.decode(""), getActionName(adItem.getPosition()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(appContext, tag, map);
        logAdStatus(adItem, StringDecoder.decode(""));
    }

    /**
     * Differs from logAdEvent by one attribute that depends on the ad's pending state.
     */
    public static void logAdShown(AdItem adItem) {
        String tag = getTypeName(adItem.getInfo().getType()).toUpperCase() + EVENT_SUFFIX;
        HashMap map = new HashMap();

        map.put(StringDecoder.decode(""),
                locationInfo.getLocationOrDefault() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        // The attribute is added with an empty value only when the ad is not pending, so the key's
        // presence, not its value, carries the state.
        if (!adItem.isPending()) map.put(StringDecoder.decode(""), "");
        map.put(StringDecoder.decode(""), getActionName(adItem.getPosition()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(appContext, tag, map);
        logAdStatus(adItem, StringDecoder.decode(""));
    }

    /**
     * Builds the same map as logAdEvent, then likewise ends with logAdStatus.
     */
    public static void logAdClick(AdItem adItem) {
        String tag = getTypeName(adItem.getInfo().getType()).toUpperCase() + EVENT_SUFFIX;
        HashMap map = new HashMap();

        map.put(StringDecoder.decode(""),
                locationInfo.getLocationOrDefault() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        map.put(StringDecoder.decode(""), getActionName(adItem.getPosition()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(appContext, tag, map);
        logAdStatus(adItem, StringDecoder.decode(""));
    }


    /**
     * Also called on its own; status is appended to both the location and the type name attributes
     * and is sent as its own attribute too.
     */
    public static void logAdStatus(AdItem adItem, String status) {
        // Unlike the other ad methods, which name the event by the ad's type, this one names it by
        // the action name of the ad's position.
        String tag = getActionName(adItem.getPosition()).toUpperCase() + EVENT_SUFFIX;
        Logger.error(TAG, tag);

        HashMap map = new HashMap();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault() + status);
        map.put(StringDecoder.decode(""), status);
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        map.put(StringDecoder.decode(""), getTypeName(adItem.getInfo().getType()) + status);
        MobclickAgent.onEvent(appContext, tag, map);
    }

    /**
     * Codes 1–6, 9–16, 20–32, 46, 47 and 2001 each have a case. All others, including 7, 8, 17–19
     * and 33–45, fall to the default. The order of the cases does not matter, because each one
     * ends in a break.
     */
    public static String getActionName(int action) {
        String actionName;
        switch (action) {
            case 1:
                actionName = StringDecoder.decode("");
                break;
            case 2:
                actionName = StringDecoder.decode("");
                break;
            case 3:
                actionName = StringDecoder.decode("");
                break;
            case 4:
                actionName = StringDecoder.decode("");
                break;
            case 5:
                actionName = StringDecoder.decode("");
                break;
            case 6:
                actionName = StringDecoder.decode("");
                break;
            case 9:
                actionName = StringDecoder.decode("");
                break;
            case 10:
                actionName = StringDecoder.decode("");
                break;
            case 11:
                actionName = StringDecoder.decode("");
                break;
            case 12:
                actionName = StringDecoder.decode("");
                break;
            case 14:
                actionName = StringDecoder.decode("");
                break;
            case 15:
                actionName = StringDecoder.decode("");
                break;
            case 16:
                actionName = StringDecoder.decode("");
                break;
            case 13:
                actionName = StringDecoder.decode("");
                break;
            case 2001:
                actionName = StringDecoder.decode("");
                break;
            case 21:
                actionName = StringDecoder.decode("");
                break;
            case 22:
                actionName = StringDecoder.decode("");
                break;
            case 23:
                actionName = StringDecoder.decode("");
                break;
            case 24:
                actionName = StringDecoder.decode("");
                break;
            case 25:
                actionName = StringDecoder.decode("");
                break;
            case 26:
                actionName = StringDecoder.decode("");
                break;
            case 27:
                actionName = StringDecoder.decode("");
                break;
            case 28:
                actionName = StringDecoder.decode("");
                break;
            case 29:
                actionName = StringDecoder.decode("");
                break;
            case 30:
                actionName = StringDecoder.decode("");
                break;
            case 31:
                actionName = StringDecoder.decode("");
                break;
            case 32:
                actionName = StringDecoder.decode("");
                break;
            case 20:
                actionName = StringDecoder.decode("");
                break;
            case 46:
                actionName = StringDecoder.decode("");
                break;
            case 47:
                actionName = StringDecoder.decode("");
                break;
            // This branch has no break, but it is last, so nothing falls through after it.
            default:
                actionName = StringDecoder.decode("");
        }
        return actionName;
    }


    /**
     * Used both for the category codes of the integer methods and for ad info types. Cases cover
     * 0, 2, 3, 8, 9 and 11–14.
     */
    public static String getTypeName(int category) {
        String name;
        switch (category) {
            case 0:
                name = StringDecoder.decode("");
                break;
            case 2:
                name = StringDecoder.decode("");
                break;
            case 3:
                name = StringDecoder.decode("");
                break;
            case 8:
                name = StringDecoder.decode("");
                break;
            case 9:
                name = StringDecoder.decode("");
                break;
            case 11:
                name = StringDecoder.decode("");
                break;
            case 12:
                name = StringDecoder.decode("");
                break;
            case 13:
                name = StringDecoder.decode("");
                break;
            case 14:
                name = StringDecoder.decode("");
                break;
            // Category 1 or 10, for example, reaches this branch.
            default:
                name = StringDecoder.decode("");
        }

        return name;
    }


    /**
     * Only labels 1–4 have a case; 0, negative values and 5 upward get the default name.
     */
    public static String getSourceName(int label) {
        String name;
        switch (label) {
            case 1:
                name = StringDecoder.decode("");
                break;
            case 2:
                name = StringDecoder.decode("");
                break;
            case 3:
                name = StringDecoder.decode("");
                break;
            case 4:
                name = StringDecoder.decode("");
                break;
            default:
                name = StringDecoder.decode("");
                break;

        }
        return name;
    }
}

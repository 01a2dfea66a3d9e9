/*
 * Reads a JSON string saved in the app's shared preferences once, at construction, and answers a
 * location name from it. If the preference is missing or the JSON can't be parsed, json stays
 * null. Every lookup then returns the default value, and getLocationOrDefault turns to the system
 * country code instead.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {

    private JSONObject json;

    public LocationInfoBean(Context context) {

        // The preference read falls back to an empty string, and a null or empty result skips
        // parsing, so json keeps its null default.
        String info = (String) CommonUtils.getPreference(context.getApplicationContext(), EventKeys.PREFS_NAME, StringDecoder.decode(""), String.class, "");
        if (info != null && info.length() > 0) {
            try {
                json = new JSONObject(info);
            } catch (Exception e) {
                json = null;
            }
        }
    }

    public String getLocationOrDefault() {
        String locationName = this.getLocationName();
        // A name that TextUtil reports as empty, including the default from getLocationName, makes
        // the system country code the answer.
        if (TextUtil.isEmpty(locationName)) {
            return SystemInfo.getCountryCode();
        }
        return locationName;
    }

    public String getLocationName() {
        // This value is returned as is when json is null, when it lacks the key, or when getString
        // throws, because the exception is swallowed.
        String value = StringDecoder.decode("");
        try {
            if (json != null) {
                if (json.has(StringDecoder.decode(""))) {
                    value = json.getString(StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
        }

        return value;
    }
}

/*
 * Reads one secure system setting as lowercase text and falls back to an empty string when it
 * cannot be read.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.X5helper;

import android.content.Context;
import android.provider.Settings;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

/*
* 读取系统安全设置项
 */
public class SecureSettingsHelper {

    public static String getSecureSetting(Context context) {
        String field = "";
        try {
            // Settings.Secure.getString returns null for an absent key, which makes toLowerCase
            // throw. The catch then leaves the empty string in place to be returned.
            field = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("")).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return field;
    }

    public static String getFallbackValue(Context context) {
        // Returns the empty string whatever context is passed.
        return "";
    }
}

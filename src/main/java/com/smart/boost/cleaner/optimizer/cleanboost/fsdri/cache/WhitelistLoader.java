/*
 * Rebuilds a list of CategoryConfig entries from a JSON array stored as a string in
 * SharedPreferences. Each array element is an object whose optional string and boolean keys fill
 * the config fields, plus an optional array of child strings. Parsing stops at the first error,
 * and the items built so far are returned.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.CategoryConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class WhitelistLoader {
    public static ArrayList loadItems(Context context) {
        SharedPreferences preferences = null;
        ArrayList whitelistItems = new ArrayList();
        // An Activity reads the application's global setting preferences, and a Service reads a
        // private preferences file with a decoded name.
        if (context instanceof Activity) {
            preferences = ((SmartApplication) ((Activity) context).getApplication()).getGlobalSettingPreference();
        } else if (context instanceof Service) {
            preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        }
        String whitelist = preferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        // A stored value equal to the decoded default skips parsing, so the method returns an
        // empty list.
        if (!whitelist.equals(StringDecoder.decode("")))
            try {
                JSONArray jsonArray = new JSONArray(whitelist);
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryConfig categoryConfig = new CategoryConfig();
                    // Missing keys fall back to optString's empty string and optBoolean's false,
                    // so partial objects still produce an entry.
                    categoryConfig.description = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
                    categoryConfig.name = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
                    categoryConfig.recommended = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    categoryConfig.visible = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    categoryConfig.locked = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    categoryConfig.checkable = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    categoryConfig.multiSelect = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    categoryConfig.removable = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    // Children are set only when the key is present; a non-array value there
                    // throws and ends the whole parse.
                    if (jsonArray.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        JSONArray childrenJsonArray = (JSONArray) jsonArray.getJSONObject(i).get(StringDecoder.decode(""));
                        ArrayList childrenList = new ArrayList();
                        for (int j = 0; j < childrenJsonArray.length(); j++) {
                            // Empty child strings are dropped, so ["a", "", "b"] yields [a, b].
                            if (!TextUtils.isEmpty(childrenJsonArray.optString(j))) {
                                childrenList.add(childrenJsonArray.optString(j));
                            }
                        }
                        categoryConfig.children = childrenList;
                    }
                    whitelistItems.add(categoryConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return whitelistItems;
    }
}

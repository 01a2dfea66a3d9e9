/*
 * Loads cache entries of one type from the database, falls back to BeanFactory.createItems when
 * the query returns nothing, and turns each entry into an AdKey. loadEntries builds on
 * loadRawEntries and returns null exactly when loadRawEntries does.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.loader;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup.BeanFactory;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup.TypeLabels;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db.CacheDbHelper;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db.CacheEntry;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.util.ArrayList;

public class EntryLoader {

    /**
     * Each call opens a new CacheDbHelper on the application context. An empty query result brings
     * in the factory items, while any exception yields null rather than an empty list.
     */
    public static ArrayList<CacheEntry> loadRawEntries(int type) {
        ArrayList<CacheEntry> list = null;
        try {
            final CacheDbHelper db = new CacheDbHelper(SmartApplication.context);
            list = db.queryByType(type);

            if (list == null || list.size() <= 0) {
                list = BeanFactory.createItems(type);
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static ArrayList<AdKey> loadEntries(int type) {

        ArrayList<CacheEntry> entries = loadRawEntries(type);
        if (entries == null) {
            return null;
        }

        ArrayList<AdKey> result = new ArrayList<AdKey>();
        for (CacheEntry entry : entries) {
            result.add(toEntry(entry));
        }

        return result;

    }

    /**
     * Maps network to the key's type and format to its subType. The name is the entry's url unless
     * TextUtil reports it empty, in which case it is the TypeLabels label. For example, an entry
     * with url "" gets its label.
     */
    private static AdKey toEntry(CacheEntry entry) {
        AdKey result = new AdKey();
        result.setType(entry.network);
        result.setSubType(entry.format);
        final String url = entry.url;
        result.setName(TextUtil.isEmpty(url) ? TypeLabels.labelFor(entry) : url);
        return result;
    }

}

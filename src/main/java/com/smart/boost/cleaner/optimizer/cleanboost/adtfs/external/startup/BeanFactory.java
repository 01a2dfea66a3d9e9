/*
 * Builds, for an integer type code, a list holding at most one CacheEntry whose first constructor
 * argument is that code and whose other two arguments come from a fixed table. Codes missing from
 * the table give an empty list, never null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db.CacheEntry;

import java.util.ArrayList;

public class BeanFactory {

    /**
     * Returns a new list on every call, so callers may change it freely.
     */
    public static ArrayList<CacheEntry> createItems(int type) {
        ArrayList<CacheEntry> items = new ArrayList<>();

        // Every listed code gets 11 as the second argument except 4, which gets 0. The third
        // argument is 4 for 5, 11, 13, 15, 16, 24 to 27 and 47, and 2 for 28 to 32. It is 3 for
        // code 4 and 1 for the rest.
        switch (type) {
            case 1:
                items.add(new CacheEntry(type, 11, 1));
                break;

            case 2:
            case 3:
            case 12:
                items.add(new CacheEntry(type, 11, 1));
                break;

            case 4:
                items.add(new CacheEntry(type, 0, 3));
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
                items.add(new CacheEntry(type, 11, 4));
                break;

            case 6:
            case 9:
            case 10:
                items.add(new CacheEntry(type, 11, 1));
                break;

            case 14:
                items.add(new CacheEntry(type, 11, 1));
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                items.add(new CacheEntry(type, 11, 1));
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                items.add(new CacheEntry(type, 11, 4));
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                items.add(new CacheEntry(type, 11, 2));
                break;

            case 2001:
                items.add(new CacheEntry(type, 11, 1));
                break;
        }

        // For example, createItems(7) falls through the switch and returns an empty list.
        return items;
    }

}

/*
 * Orders CleanInfo entries by cacheSize from largest to smallest, so sorting a list with it puts
 * the biggest caches first.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;

import java.util.Comparator;

final class CacheSizeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareBySize((CleanInfo)obj1, (CleanInfo)obj2);
    }

    /**
     * With sizes 500 and 200 it returns -1, with 200 and 500 it returns 1, and with equal sizes it
     * returns 0.
     */
    public final int compareBySize(CleanInfo el1, CleanInfo el2) {
        int ret;
        if (el1.cacheSize > el2.cacheSize)
            ret = -1;
        else if (el1.cacheSize < el2.cacheSize)
            ret = 1;
        else
            ret = 0;
        return ret;
    }
}

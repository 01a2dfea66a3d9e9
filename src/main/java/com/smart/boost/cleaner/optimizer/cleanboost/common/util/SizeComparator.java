/*
 * Comparator that orders CleanInfo objects by getMemory, largest first, and returns 0 for equal
 * values.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;

import java.util.Comparator;

public class SizeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: any non-CleanInfo argument throws ClassCastException.
        return compareSize((CleanInfo) o1, (CleanInfo) o2);
    }

    public int compareSize(CleanInfo m1, CleanInfo m2) {
        //descending order
        if (m1.getMemory() > m2.getMemory())
            return -1;
        else if (m1.getMemory() < m2.getMemory())
            return 1;
        else
            return 0;
    }
}

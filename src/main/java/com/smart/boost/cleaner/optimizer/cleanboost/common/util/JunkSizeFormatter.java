/*
 * Turns a junk group's children into one formatted total size.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanStats;

public class JunkSizeFormatter {

    /**
     * 获取group的size
     */
    public static String formatGroupSize(JunkMergeGroup group, String size, Context context) {
        // When the group's payload is null, the size text passed in comes back unchanged.
        // Otherwise the children's JunkItem sizes are summed, e.g. 300 and 700 give 1000, which
        // TextUtil.formatSize formats.
        ScanStats scanStats = (ScanStats) group.getPayload();
        if (scanStats != null) {
            long totalSize = 0;
            for (BaseJunk junk : group.children) {
                JunkItem junkItem = (JunkItem) junk.getPayload();
                totalSize += junkItem.size;
            }
            size = TextUtil.formatSize(context, totalSize);
        }
        return size;
    }
}

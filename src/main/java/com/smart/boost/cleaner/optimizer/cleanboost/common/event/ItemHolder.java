/*
 * Wraps a single JunkItem given to the constructor and returns it unchanged from getItem; the
 * final class cannot be subclassed.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;

public final class ItemHolder {
    private JunkItem item = null;

    public ItemHolder(JunkItem item) {
        this.item = item;
    }

    public final JunkItem getItem() {
        return item;
    }
}

/*
 * Junk node with an ordered item list. While tracking is true, each added item is also copied into
 * trackedItems. Tracking starts off, so that copy stays empty unless tracking is turned on.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends BaseJunk implements Serializable {

    List items;
    boolean tracking;
    List trackedItems;

    public ItemGroup() {
        tracking = false;
        items = new ArrayList();
        trackedItems = new ArrayList();
    }

    public void addItem(Object obj) {
        items.add(obj);
        if (tracking) {
            trackedItems.add(obj);
        }
    }

    public List getItems() {
        return items;
    }
}

/*
 * Item group whose items are ExpandableContent rows, each passed on to ItemGroup.addItem.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.io.Serializable;

public final class ClearModel extends ItemGroup implements Serializable {

    public final void addContent(ExpandableContent content) {
        super.addItem(content);
    }
}

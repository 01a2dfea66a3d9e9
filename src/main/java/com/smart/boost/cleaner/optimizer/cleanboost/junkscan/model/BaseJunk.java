/*
 * Base node of the junk tree, holding a count, a selected flag and an untyped payload. Subclasses
 * cast the payload to their own types, such as JunkItem or ScanStats.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {

    public int count;
    public boolean selected;
    Object payload;

    public BaseJunk() {
        selected = false;
        count = 0;
    }

    public Object getPayload() {
        return payload;
    }

    public void setSelected(boolean status) {
        selected = status;
    }

    public void setPayload(Object obj) {
        payload = obj;
    }
}

/*
 * Describes one sized, selectable row under a ClearModel. When group is true, rows sharing a
 * groupKey are joined, and subKeys lists the keys merged into the row. subKeys stays null until
 * initSubKeys creates it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandableContent implements Serializable {

    public String title;
    public String key;
    public boolean expandable;
    public boolean selected;
    public Bitmap icon;
    public long size;
    public String path;
    public boolean group = false;
    public String groupKey = "";
    public List subKeys = null;

    public ExpandableContent() {
    }

    public final void initSubKeys() {
        subKeys = new ArrayList();
    }

}

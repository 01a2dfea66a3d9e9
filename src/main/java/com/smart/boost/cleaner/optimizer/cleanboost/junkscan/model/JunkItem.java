/*
 * Holds one scanned junk entry: its source (package, path, name), category, kind, size, selection
 * flags and the path sets used when entries are merged. The constructor stores its arguments and
 * seeds children with one selected ExpandableContent. isSameSource compares entries by package
 * name.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {

    public int category;
    public boolean checked;
    public boolean preselected;
    public boolean removable;
    public Bitmap thumbnail;
    public Drawable icon;
    public List children;
    public int priority;
    public long size;
    public String label;
    public String packageName;
    public String name;
    public String path;
    public List<CleanInfo> appInfos;
    public Set pathSet;
    public Set logPaths;
    public Set systemCachePaths;
    public Set tempPaths;
    public int kind;
    public int count;
    public int level = 1;
    public String summary = "";
    public boolean hidden = false;
    public String tag = "";
    public boolean expanded = false;
    public boolean grouped = false;
    public Set folderPaths;
    public String pathPattern;
    public boolean matchedByPattern;
    public boolean fromClipboard;
    public String clipboardText;

    /**
     * The key argument becomes name. kind, count and removable start at zero or false, whatever is
     * passed.
     */
    public JunkItem(int category, Bitmap thumbnail, long size, String packageName, int priority,
                    boolean preselected, String label, String path, String key, Bitmap icon) {
        kind = 0;
        this.category = category;
        this.thumbnail = thumbnail;
        this.size = size;
        this.packageName = packageName;
        this.priority = priority;
        this.preselected = preselected;
        this.label = label;
        this.path = path;
        removable = false;
        count = 0;
        this.name = key;
        children = new ArrayList();
        ExpandableContent expandableContent = new ExpandableContent();
        expandableContent.icon = icon;
        expandableContent.selected = true;
        expandableContent.title = label;
        // name was assigned above, so the seeded row's key equals the key argument and its title
        // equals the label.
        expandableContent.key = name;
        children.add(expandableContent);
    }

    @Override
    public String toString() {
        // Joins package, path, label, name, category and size, in that order, between decoded
        // separator strings.
        return StringDecoder.decode("") + packageName
                + StringDecoder.decode("") + path
                + StringDecoder.decode("") + label
                + StringDecoder.decode("") + name
                + StringDecoder.decode("") + category
                + StringDecoder.decode("") + size
                + StringDecoder.decode("");
    }

    /**
     * A null packageName on this item throws NullPointerException, while a null one on the
     * argument just gives false.
     */
    public final boolean isSameSource(JunkItem item) {
        return packageName.equals(item.packageName);
    }
}

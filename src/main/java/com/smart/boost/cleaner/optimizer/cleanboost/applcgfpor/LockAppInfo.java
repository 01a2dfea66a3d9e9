/*
 * Plain holder for one app's label, package name, icon and locked flag, which starts false; the
 * fields are public and the setters only assign them.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.graphics.drawable.Drawable;

public class LockAppInfo {
    public String label;
    public String packageName;
    public Drawable icon;
    public boolean locked = false;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

/*
 * Holds one category's settings as public serializable fields. Only enabledByDefault, visible and
 * checkable start true, and name, children and description start null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryConfig implements Serializable {
    public String name;
    public ArrayList children;
    public String description;
    public boolean enabledByDefault = true;
    public boolean expanded = false;
    public boolean visible = true;
    public boolean locked = false;
    public boolean checkable = true;
    public boolean recommended;
    public boolean multiSelect = false;
    public boolean removable = false;

}

/*
 * Mutable holder for one row of a list screen: an icon resource id, title, subtitle and button
 * text, an item type string, a checked state, a tag and a click listener. Callers fill it through
 * the setters and read it back through the getters. The bean does no validation and keeps no
 * derived state.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.bean;

import android.view.View;

public class ListItemBean {
    private int iconResId;
    private String title;
    private String subtitle;
    private String buttonText;
    private String itemType;
    private boolean checked;
    private String tag;
    /**
     * Held by reference, so the listener and anything it captures live as long as this item does.
     */
    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}

/*
 * Keeps a titled path entry with flags. The constructor sets selected to true and hidden to false
 * again, and matchFilesOnly stays false.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean;

import java.io.Serializable;

public final class SelectableEntry implements Serializable {
    public String title;
    public String path;
    public boolean selected = true;
    public boolean hidden = false;
    public boolean matchFilesOnly = false;

    public SelectableEntry(String title, String path) {
        this.title = title;
        this.path = path;
        selected = true;
        hidden = false;
    }
}

/*
 * Carries a scan outcome as either a count or a list, tagged with an int type that tells callers
 * which getter holds data.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {
    /**
     * Neither constructor sets title or done, so getTitle returns an empty string and isDone
     * returns false.
     */
    private int count = 0;
    private String title = "";
    private boolean done = false;
    List<CleanInfo> items;
    int type = 0;
    List<String> names;

    /**
     * Count form: items and names stay null.
     */
    public ScanResult(int count, int type) {
        this.count = count;
        this.type = type;
    }

    /**
     * List form: type 1 copies the raw list into items, type 3 into names, and any other type
     * keeps only the type with both lists null; a null list makes the ArrayList copy throw for
     * types 1 and 3, and elements are not type-checked when copied, so a wrong element fails only
     * when read.
     */
    public ScanResult(List list, int type) {
        switch (type) {
            case 1: {
                items = new ArrayList<CleanInfo>(list);
                break;
            }
            case 3: {
                names = new ArrayList<String>(list);
                break;
            }
        }
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final List<CleanInfo> getItems() {
        return items;
    }

    public final int getType() {
        return type;
    }

    public final int getCount() {
        return count;
    }

    public final List<String> getNames() {
        return names;
    }

    public final boolean isDone() {
        return done;
    }

}

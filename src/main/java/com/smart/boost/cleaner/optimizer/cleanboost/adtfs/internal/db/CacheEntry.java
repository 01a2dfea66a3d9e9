package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class CacheEntry {

    public String title = StringDecoder.decode("");
    public String url = "";
    public int type = 0;
    public int sortOrder = 0;
    public int position = 0;
    public int enabled = 0;

    public CacheEntry() {

    }

    public CacheEntry(int type, int position, int sortOrder) {
        this.type = type;
        this.sortOrder = sortOrder;
        this.position = position;
        this.enabled = 0;

    }
}

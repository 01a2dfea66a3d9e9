/*
 * Holds one cached row, with fields that mirror CacheDbHelper's columns. The three-argument
 * constructor sets type, network and format and leaves enabled at 0.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class CacheEntry {

    public String title = StringDecoder.decode("");
    public String url = "";
    public int type = 0;
    public int format = 0;
    public int network = 0;
    public int enabled = 0;

    public CacheEntry() {

    }

    public CacheEntry(int type, int network, int format) {
        this.type = type;
        this.format = format;
        this.network = network;
        this.enabled = 0;

    }
}

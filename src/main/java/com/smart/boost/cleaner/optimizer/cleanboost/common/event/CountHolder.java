/*
 * Wraps an int count set by the constructor and read back through getCount.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }
}

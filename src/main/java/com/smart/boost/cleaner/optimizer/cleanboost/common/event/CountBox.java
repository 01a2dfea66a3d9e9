/*
 * Holds a package-visible int count, zero until setCount replaces it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class CountBox {
    int count = 0;

    public final void setCount(int count) {
        this.count = count;
    }

}

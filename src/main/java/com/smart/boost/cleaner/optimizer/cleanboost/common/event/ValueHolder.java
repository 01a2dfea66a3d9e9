/*
 * Wraps an int value set by the constructor and read through getValue.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class ValueHolder {
    int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

/*
 * Wraps one mutable byte count given at construction.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public class SizeHolder {

    public long bytes;

    public SizeHolder(long value) {
        bytes = value;
    }
}

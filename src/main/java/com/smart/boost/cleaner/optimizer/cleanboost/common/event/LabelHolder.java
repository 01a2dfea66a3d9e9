/*
 * Wraps a String label fixed at construction and read through getLabel; it may be null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public final class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}

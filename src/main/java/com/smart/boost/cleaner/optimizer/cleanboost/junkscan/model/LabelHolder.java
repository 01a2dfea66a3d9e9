/*
 * Holds one label string, set through setLabel.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public final class LabelHolder {
    private String label;

    public final void setLabel(String label) {
        this.label = label;
    }
}

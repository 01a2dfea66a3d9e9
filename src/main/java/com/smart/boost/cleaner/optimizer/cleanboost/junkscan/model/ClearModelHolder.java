/*
 * Holds a ClearModel reference that getModel returns.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public final class ClearModelHolder {
    private ClearModel model;

    public final ClearModel getModel() {
        return model;
    }
}

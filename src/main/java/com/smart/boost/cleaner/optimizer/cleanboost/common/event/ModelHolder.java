/*
 * Wraps one ProcessInfo handed to the constructor and returns it through getModel.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.ProcessInfo;

public class ModelHolder {
    /**
     * This default instance is always overwritten by the constructor, so a null argument makes
     * getModel return null.
     */
    private ProcessInfo model = new ProcessInfo();

    public ProcessInfo getModel() {
        return model;
    }

    public ModelHolder(ProcessInfo model) {
        this.model = model;
    }
}

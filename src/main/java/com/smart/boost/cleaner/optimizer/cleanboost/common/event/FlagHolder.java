/*
 * Holds one boolean flag, false until setFlag is called, read through getFlag.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class FlagHolder{
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

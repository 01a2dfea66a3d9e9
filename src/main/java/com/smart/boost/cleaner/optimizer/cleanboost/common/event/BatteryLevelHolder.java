/*
 * Holds a battery level given at construction and a displayed level that is set later and starts
 * at 0.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class BatteryLevelHolder {

    int level, displayedLevel;

    public BatteryLevelHolder(int level) {
        this.level = level;
    }

    public final void setDisplayedLevel(int displayedLevel) {
        this.displayedLevel = displayedLevel;
    }

}

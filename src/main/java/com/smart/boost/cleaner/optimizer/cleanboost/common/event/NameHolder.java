/*
 * Holds a package-visible name, null unless code in the same package sets it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class NameHolder {
    String name;

    public String getName() {
        return name;
    }
}

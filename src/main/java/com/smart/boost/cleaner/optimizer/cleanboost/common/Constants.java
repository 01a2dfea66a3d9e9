/*
 * Shared constant strings; the unlock action's value is its own name.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

public class Constants {
    public static final String ACTION_UNLOCK = "ACTION_UNLOCK";
}

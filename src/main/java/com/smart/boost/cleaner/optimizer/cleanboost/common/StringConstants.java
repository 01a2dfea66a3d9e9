/*
 * Holds two shared string constants, decoded once when the class loads.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

public class StringConstants {

    public static final String AD_LOAD_FAILED_EVENT = StringDecoder.decode("");
    public static final String SETTINGS_PREFS_NAME = StringDecoder.decode("");

}

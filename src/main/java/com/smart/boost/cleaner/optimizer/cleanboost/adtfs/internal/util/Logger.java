/*
 * Offers a logging entry point whose log method discards its tag and content.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util;

public class Logger {

    public static void log(String tag, String content) {
    }
}

package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

/**
 * State of the junk screen shared with its handler.
 */
public final class JunkCleanState {
    // true once the scan result is shown (set by ScanHandler on the end message, cleared when the groups are built)
    public static boolean ready;
}

/*
 * Scan byte totals, overall and cleaned, plus a title id.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public final class ScanStats {

    public long totalBytes;
    public int titleId;
    public long cleanedBytes;
}

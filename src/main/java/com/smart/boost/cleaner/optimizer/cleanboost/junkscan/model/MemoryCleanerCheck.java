/*
 * An empty class, not final, with no fields or methods declared.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public class MemoryCleanerCheck {
}

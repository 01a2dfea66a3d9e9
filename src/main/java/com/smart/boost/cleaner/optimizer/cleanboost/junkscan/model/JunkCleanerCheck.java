/*
 * An empty final class; it holds no data and has no behaviour.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public final class JunkCleanerCheck {
}

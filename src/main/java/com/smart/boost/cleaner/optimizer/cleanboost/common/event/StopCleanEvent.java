/*
 * Carries no data: the type alone is the message.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class StopCleanEvent {
}

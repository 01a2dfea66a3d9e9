/*
 * Offers two status constants and a static counter that stays 0, since nothing here changes it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class StatusCodes {

    public static int STATUS_ONE = 1;
    public static int STATUS_TWO = 2;

    private static int counter = 0;

    public static int getCounter() {
        return counter;
    }
}

package com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean;

import java.io.Serializable;

public class ProcessType implements Serializable {
    public static final int TYPE_PROCESS = 1;
    public static final int TYPE_SERVICE = 2;

    private static final int TYPE_ALL[] = new int[] {
            TYPE_PROCESS,
            TYPE_SERVICE};

}

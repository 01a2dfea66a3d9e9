package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class Dimensions {

    int width, height;

    public Dimensions(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

}

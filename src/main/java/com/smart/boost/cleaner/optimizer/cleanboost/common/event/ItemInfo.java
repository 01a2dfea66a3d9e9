package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class ItemInfo {
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static int KIND_THREE = 3;


    private String name;
    private int count;
    private String path;
    private String url;

    public final String getUrl() {
        return url;
    }

    public final String getPath() {
        return path;
    }

    public final int getCount() {
        return count;
    }

    public final String getName() {
        return name;
    }


}

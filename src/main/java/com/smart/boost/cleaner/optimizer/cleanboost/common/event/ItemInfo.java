/*
 * Describes an item by name, path, url and a kind code, exposing them only through read-only
 * getters.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class ItemInfo {
    /**
     * Kind codes meant to be compared with the value getKind returns.
     */
    public static int KIND_JUNK = 1;
    public static int KIND_PACKAGE = 2;
    public static int KIND_DESCRIPTOR = 3;


    /**
     * With no constructor arguments or setters in the class, these keep their defaults: null for
     * the strings and 0 for kind.
     */
    private String name;
    private int kind;
    private String path;
    private String url;

    public final String getUrl() {
        return url;
    }

    public final String getPath() {
        return path;
    }

    public final int getKind() {
        return kind;
    }

    public final String getName() {
        return name;
    }


}

/*
 * Bundles a list of paths, a set of keys, a list of names and an int level into one object, all
 * set once by the constructor.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigState {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    private int level = 0;
    private List names = new ArrayList();
    private List paths = new ArrayList();
    private Set keys = new HashSet();

    /**
     * Keeps the passed collections themselves rather than copies, so later changes by the caller
     * show through here; null arguments are stored as null.
     */
    public ConfigState(List paths, Set keys, List names, int level) {
        this.paths = paths;
        this.keys = keys;
        this.names = names;
        this.level = level;
    }
}

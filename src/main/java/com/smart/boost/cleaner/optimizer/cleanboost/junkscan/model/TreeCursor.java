/*
 * Pairs a junk node with an integer level, both set and read through plain accessors. It starts at
 * level zero with no node.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

public final class TreeCursor {

    private BaseJunk node;
    private int level;

    public TreeCursor() {
        level = 0;
    }

    public final BaseJunk getNode() {
        return node;
    }

    public final int getLevel() {
        return level;
    }

    public final void setNode(BaseJunk node) {
        this.node = node;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}

/*
 * Junk node whose children list is mirrored into visibleChildren only while tracking is true. Adds
 * and clears reach both lists while tracking. close stops tracking and empties the mirror, and
 * showChildren turns tracking back on and refills it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {

    public List<BaseJunk> children;
    public boolean tracking;
    protected List visibleChildren;

    public JunkGroup() {
        tracking = true;
        children = new ArrayList<>();
        visibleChildren = new ArrayList<>();
    }

    public void addChild(BaseJunk node) {
        children.add(node);
        if (tracking) {
            visibleChildren.add(node);
        }
    }

    /**
     * Uses the same index in both lists, so visibleChildren must still match children, as it does
     * while tracking has stayed on.
     */
    public void addChild(BaseJunk node, int position) {
        children.add(position, node);
        if (tracking) {
            visibleChildren.add(position, node);
        }
    }

    public void clearChildren() {
        children.clear();
        if (tracking) {
            visibleChildren.clear();
        }
    }

    public void close() {
        tracking = false;
        visibleChildren.clear();
    }

    public List getVisibleChildren() {
        return visibleChildren;
    }

    public List<BaseJunk> getChildren() {
        return children;
    }

    /**
     * Appends all children to the mirror without clearing it first, so it should follow close.
     */
    public void showChildren() {
        tracking = true;
        visibleChildren.addAll(children);
    }
}

/*
 * Collects scan results while keeping a running byte total in its ScanStats payload. addChild
 * folds a JunkItem-backed child into a matching one by category rules, and addModel folds
 * ClearModel rows into a model from the same package. Both raise totalBytes only when they add a
 * child, member name, path set or row. The group's payload must be a ScanStats and every child's
 * payload a JunkItem, or the casts fail.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import android.text.TextUtils;

import java.util.List;

public final class JunkMergeGroup extends JunkGroup {

    // set once the scan result has been sorted into this group
    public boolean resultReady;

    // Merges the item into a matching child where possible, otherwise adds it as a new child.
    @Override
    public final void addChild(BaseJunk junk) {
        // Only an item that matches no child becomes a new child and adds its full size.
        boolean merged = false;
        for (BaseJunk child : children) {
            // The incoming item picks the rule: category 1 matches by name, category 5 by path,
            // otherwise by package name when one is set, and else by path.
            if (((JunkItem) junk.getPayload()).category == 1) {
                // Empty names never match, so each category-1 item without a name becomes its own
                // child.
                if (!TextUtils.isEmpty(((JunkItem) child.getPayload()).name) && !TextUtils.isEmpty(((JunkItem) junk.getPayload()).name)
                        && ((JunkItem) child.getPayload()).name.equals(((JunkItem) junk.getPayload()).name)) {
                    merged = true;
                    break;
                }
            } else if (((JunkItem) junk.getPayload()).category == 5) {
                if (!TextUtils.isEmpty(((JunkItem) junk.getPayload()).name) && ((JunkItem) junk.getPayload()).path != null && ((JunkItem) child.getPayload()).path != null) {
                    if (!((JunkItem) child.getPayload()).path.equals(((JunkItem) junk.getPayload()).path)) {
                        continue;
                    }
                    merged = true;
                    // A child matched by path must be a JunkNameGroup, whose members record the
                    // names already counted.
                    JunkNameGroup nameGroup = (JunkNameGroup) child;
                    List members = nameGroup.getMembers();
                    // A known name merges but adds nothing. Example: with path P holding member x,
                    // an incoming x adds 0, while a 10-byte y raises both the child and totalBytes
                    // by 10.
                    if (members.contains(((JunkItem) junk.getPayload()).name))
                        break;
                    ((JunkItem) nameGroup.getPayload()).size += ((JunkItem) junk.getPayload()).size;
                    ((ScanStats) getPayload()).totalBytes += ((JunkItem) junk.getPayload()).size;
                    members.add(((JunkItem) junk.getPayload()).name);
                    break;
                }
            } else if (((JunkItem) junk.getPayload()).packageName != null) {
                if (((JunkItem) junk.getPayload()).packageName.equals(((JunkItem) child.getPayload()).packageName)) {
                    merged = true;
                    break;
                }
            } else if (((JunkItem) junk.getPayload()).path != null && ((JunkItem) junk.getPayload()).path.equals(((JunkItem) child.getPayload()).path)) {
                merged = true;
                // The child's pathSet must be non-null. Example: a child {a,b} of 30 bytes and an
                // incoming {b,c} of 20 bytes give {a,b,c}, 50 bytes, and totalBytes rises by 20.
                if (((JunkItem) child.getPayload()).kind == 4 && ((JunkItem) junk.getPayload()).pathSet != null && !((JunkItem) child.getPayload()).pathSet.containsAll(((JunkItem) junk.getPayload()).pathSet)) {
                    ((JunkItem) child.getPayload()).pathSet.addAll(((JunkItem) junk.getPayload()).pathSet);
                    ((ScanStats) getPayload()).totalBytes += ((JunkItem) junk.getPayload()).size;
                    ((JunkItem) child.getPayload()).size += ((JunkItem) junk.getPayload()).size;
                }
                break;
            }
        }
        if (!merged) {
            ((ScanStats) getPayload()).totalBytes += ((JunkItem) junk.getPayload()).size;
            super.addChild(junk);
        }
    }

    /**
     * A positional insert skips merging and always counts the node's size.
     */
    @Override
    public final void addChild(BaseJunk node, int position) {
        ((ScanStats) getPayload()).totalBytes += ((JunkItem) node.getPayload()).size;
        super.addChild(node, position);
    }

    // Adds the model's content to an existing model from the same package, or adds the model itself.
    public final void addModel(ClearModel model) {
        JunkItem payload = (JunkItem) model.getPayload();
        // A model that is not kind 1 becomes one ExpandableContent row carrying the payload's
        // thumbnail, size, preselection and grouping.
        if (((JunkItem) model.getPayload()).kind != 1) {
            ExpandableContent content = new ExpandableContent();
            content.icon = payload.thumbnail;
            content.expandable = true;
            content.size = payload.size;
            content.selected = payload.preselected;
            content.group = payload.grouped;
            if (content.group) {
                content.initSubKeys();
                content.groupKey = payload.summary;
            }
            // Falls back to the path as title when the label is null or empty.
            if (TextUtils.isEmpty(payload.label)) {
                content.title = payload.path;
            } else {
                content.title = payload.label;
            }
            content.key = payload.name;
            // Only ClearModel children are searched, for one whose JunkItem has the same package
            // name.
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof ClearModel) {
                    ClearModel clearModel = (ClearModel) children.get(i);
                    JunkItem junkItem = (JunkItem) clearModel.getPayload();
                    if (junkItem.isSameSource(payload)) {
                        for (ExpandableContent expandableContent : (List<ExpandableContent>) clearModel.getItems()) {
                            // A grouped row joins an existing row with the same group key if its
                            // key is new. Example: a 40-byte row plus a new 15-byte key gives 55,
                            // added as well to the model's JunkItem and to totalBytes.
                            if (content.group) {
                                if (!TextUtils.isEmpty(expandableContent.key)
                                        && !TextUtils.isEmpty(content.key)
                                        && !TextUtils.isEmpty(content.groupKey)
                                        && !TextUtils.isEmpty(expandableContent.groupKey)
                                        && content.groupKey.equals(expandableContent.groupKey)
                                        && expandableContent.subKeys != null
                                        && !expandableContent.subKeys.contains(content.key)) {
                                    expandableContent.subKeys.add(content.key);
                                    ((ScanStats) getPayload()).totalBytes += payload.size;
                                    expandableContent.size += payload.size;
                                    junkItem.size += payload.size;
                                    return;
                                }
                            } else if (!TextUtils.isEmpty(expandableContent.key) && content.key != null && expandableContent.key.equals(content.key)) {
                                return;
                            }
                        }
                        // With no row to join, the row is appended to the same-package model. A
                        // grouped row starts its own subKeys, and an ungrouped row with a null key
                        // is not added at all.
                        if (content.group) {
                            content.initSubKeys();
                            ((ScanStats) getPayload()).totalBytes += payload.size;
                            junkItem.size += payload.size;
                            content.subKeys.add(content.key);
                            clearModel.addContent(content);
                        } else if (content.key != null) {
                            ((ScanStats) getPayload()).totalBytes += payload.size;
                            junkItem.size += payload.size;
                            clearModel.addContent(content);
                        }
                        // Once a same-package model exists, the incoming model itself never
                        // becomes a child.
                        return;
                    }
                }
            }
            if (content.group) {
                content.initSubKeys();
                content.subKeys.add(content.key);
            }
            ((ScanStats) getPayload()).totalBytes += payload.size;
            model.addContent(content);
            // Calls JunkGroup directly, skipping the merge rules and a second size count.
            super.addChild(model);
        } else {
            boolean isFirstModel = false;
            // A kind-1 model is inserted at the front unless a kind-1 model already heads the
            // list. The JunkGroup insert is used, so its size is counted once, and only when it is
            // inserted.
            if (children.size() > 0 && ((JunkItem) children.get(0).getPayload()).kind == 1) {
                isFirstModel = true;
            }
            if (!isFirstModel) {
                ((ScanStats) getPayload()).totalBytes += payload.size;
                super.addChild(model, 0);
            }
        }
    }

    /**
     * Zeroes both totals before emptying the lists.
     */
    @Override
    public final void clearChildren() {
        ((ScanStats) getPayload()).totalBytes = 0L;
        ((ScanStats) getPayload()).cleanedBytes = 0L;
        super.clearChildren();
    }

    // Brings the child count and the shown children up to date with the children list.
    public final void refreshTotals() {
        // The mirror is rebuilt only while tracking, so a closed group keeps it empty.
        count = children.size();
        if (tracking) {
            visibleChildren.clear();
            visibleChildren.addAll(children);
        }
    }

    /**
     * Example: children of 10, 20 and 30 bytes with the first and last selected give 40.
     */
    public final long getCheckedSize() {
        long total = 0L;
        for (BaseJunk junk : children) {
            if (junk.selected) {
                total += ((JunkItem) junk.getPayload()).size;
            }
        }
        return total;
    }

    public final long getTotalSize() {
        long total = 0L;
        for (BaseJunk junk : children) {
            total += ((JunkItem) junk.getPayload()).size;
        }
        return total;
    }
}

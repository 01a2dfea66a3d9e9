/*
 * Runs on the junk screen's main looper and turns each scan message into a change of that screen's
 * list. Messages that carry a JunkItem wrap it in a model and add it to one of the activity's
 * junkGroups. itemAdded then recomputes totalSize from every group, refreshes the header text and
 * notifies the list. Message 6 shows the result once, guarded by the static JunkCleanState.ready
 * flag. The handler reads and writes the activity's fields directly, so the activity must have
 * built all five groups before the first item message arrives.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import android.os.Handler;
import android.os.Message;

import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ClearModel;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkNameGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.PlaceholderJunk;

/**
 * Carries the scan's results to the junk screen on the main thread.
 * what: 1 header size (Long); 2/3/4/8/12/16 a found JunkItem (by category, see EcJCActivity);
 * 5 the path being scanned (String); 6 the scan ended; 7 a memory/clipboard JunkItem.
 */
public class ScanHandler extends Handler {

    // group indexes, in the order EcJCActivity.initJunkGroups builds them
    private static final int GROUP_CACHE = 0;
    private static final int GROUP_APK = 1;
    private static final int GROUP_RESIDUAL = 2;
    private static final int GROUP_AD = 3;
    private static final int GROUP_MEMORY = 4;

    private final EcJCActivity activity;

    public ScanHandler(EcJCActivity activity) {
        // Binding to the activity's main looper makes handleMessage run on the UI thread, whatever
        // thread posts the message, so it can touch views and the list.
        super(activity.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The sender's total is shown as is, but the next item message replaces it with
                // the sum that itemAdded computes from the groups.
                activity.totalSize = (Long) msg.obj;
                activity.updateTotalSizeText();
                break;
            case 2: {
                JunkItem item = (JunkItem) msg.obj;
                // Any check state the sender set is overwritten with preselected here; code 7 is
                // the only message that keeps its own state.
                item.checked = item.preselected;
                ClearModel model = new ClearModel();
                model.setPayload(item);
                model.setSelected(item.checked);
                // Unlike code 16, which puts a PlaceholderJunk into the same cache group through
                // addChild, code 2 goes in as a ClearModel through addModel.
                group(GROUP_CACHE).addModel(model);
                itemAdded();
                break;
            }
            case 3:
                addItem(GROUP_APK, (JunkItem) msg.obj, true);
                break;
            case 4:
            case 12:
                addItem(GROUP_AD, (JunkItem) msg.obj, true);
                break;
            case 8: {
                JunkItem item = (JunkItem) msg.obj;
                item.checked = item.preselected;
                // A residual item becomes its own JunkNameGroup, and that group's member list
                // starts with the item's name.
                JunkNameGroup nameGroup = new JunkNameGroup();
                nameGroup.setPayload(item);
                nameGroup.setSelected(item.checked);
                nameGroup.getMembers().add(item.name);
                group(GROUP_RESIDUAL).addChild(nameGroup);
                itemAdded();
                break;
            }
            case 16:
                addItem(GROUP_CACHE, (JunkItem) msg.obj, true);
                break;
            case 7:
                // memory and clipboard items come with their own check state
                addItem(GROUP_MEMORY, (JunkItem) msg.obj, false);
                break;
            case 5:
                // the path being scanned: the screen has no view for it
                break;
            case 6:
                // The flag is static, so a second message 6, even from a later scan, does nothing
                // until the flag is set back to false.
                if (!JunkCleanState.ready) {
                    JunkCleanState.ready = true;
                    activity.showScanResult();
                    activity.notifyDataChanged();
                }
                break;
            default:
                break;
        }
    }

    private JunkMergeGroup group(int index) {
        // The slot must hold a JunkMergeGroup, or the cast throws ClassCastException; with fewer
        // than five groups, GROUP_MEMORY is out of bounds.
        return (JunkMergeGroup) activity.junkGroups.get(index);
    }

    private void addItem(int groupIndex, JunkItem item, boolean preselect) {
        // With preselect false (code 7 only), item.checked keeps the sender's value; in both cases
        // the selection follows item.checked.
        if (preselect) {
            // the scanner marks the items it preselects
            item.checked = item.preselected;
        }
        BaseJunk junk = new PlaceholderJunk();
        junk.setPayload(item);
        junk.setSelected(item.checked);
        group(groupIndex).addChild(junk);
        itemAdded();
    }

    private void itemAdded() {
        // The total is rebuilt from every group on each added item, not incremented. For example,
        // groups of 10 MB, 5 MB, 0, 2 MB and 0 give 17 MB, whatever message 1 set before.
        long total = 0L;
        for (BaseJunk group : activity.junkGroups) {
            total += ((JunkMergeGroup) group).getTotalSize();
        }
        activity.totalSize = total;
        activity.updateTotalSizeText();
        activity.notifyDataChanged();
    }
}

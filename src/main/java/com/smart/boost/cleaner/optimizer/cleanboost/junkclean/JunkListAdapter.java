/*
 * Feeds a sticky-header list from junk groups. Each group gets one header, and each child of a
 * group gets one row. Every group is cast to JunkMergeGroup and every child payload to JunkItem.
 * Positions are flat indexes over the children in group order. Row and header checkboxes change
 * the items' checked flags. selectionChanged then recomputes each group's all-checked state and
 * posts the total checked size through EcJCActivity.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.JunkSizeFormatter;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanStats;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The junk list: one sticky header per group, one row per child of the group.
 * Positions run over the children of all groups in order.
 */
public class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final EcJCActivity activity;
    private final ArrayList<BaseJunk> groups;
    private final LayoutInflater inflater;
    // per group: every item of the group is checked (index = group = EcJCActivity.lastCleanChecks order)
    public boolean[] checkState = {true, true, true, true, true};

    public JunkListAdapter(EcJCActivity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The total is the sum of all children. For groups of 3 and 2 children, the count is 5.
        int count = 0;
        for (BaseJunk group : groups) {
            count += ((JunkMergeGroup) group).children.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // offset counts the children of earlier groups. With sizes 3 and 2, position 4 fails 4<3,
        // then passes 4<5, and returns child 1 of the second group.
        int offset = 0;
        for (BaseJunk group : groups) {
            JunkMergeGroup bucket = (JunkMergeGroup) group;
            if (position < offset + bucket.children.size()) {
                return bucket.children.get(position - offset);
            }
            offset += bucket.children.size();
        }
        // A position past the last child returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position serves as the id.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // For sizes 3 and 2, position 3 gives offset 3 after the first group (3<3 is false), then
        // offset 5 (3<5 is true), so header 1.
        int offset = 0;
        for (int i = 0; i < groups.size(); i++) {
            offset += ((JunkMergeGroup) groups.get(i)).children.size();
            if (position < offset) {
                return i;
            }
        }
        // A position past the end maps to the last group's header.
        return groups.size() - 1;
    }

    public boolean isItemChecked(JunkItem item) {
        return item != null && item.checked;
    }

    @Override
    public void notifyDataSetChanged() {
        // Bounded by both lengths, so groups past the fifth are not given a state.
        for (int i = 0; i < groups.size() && i < checkState.length; i++) {
            // An empty group stays true, since there is no unchecked child to clear it.
            boolean all = true;
            for (BaseJunk junk : ((JunkMergeGroup) groups.get(i)).children) {
                all &= isItemChecked((JunkItem) junk.getPayload());
            }
            checkState[i] = all;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_group_header, parent, false);
        }
        // Final so the click listener keeps this header's group even when the view is recycled.
        final int index = (int) getHeaderId(position);
        JunkMergeGroup group = (JunkMergeGroup) groups.get(index);
        ((TextView) convertView.findViewById(R.id.junk_group_title)).setText(((ScanStats) group.getPayload()).titleId);
        ((TextView) convertView.findViewById(R.id.junk_group_size)).setText(JunkSizeFormatter.formatGroupSize(group, "", activity));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_group_check);
        check.setChecked(checkState[index]);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the whole group opposite to its stored state; a partly checked group
                // therefore becomes fully checked.
                setGroupChecked(index, !checkState[index]);
            }
        });
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_child, parent, false);
        }
        final BaseJunk junk = (BaseJunk) getItem(position);
        // The text prefers the label, then the name, then the path.
        final JunkItem item = (JunkItem) junk.getPayload();
        String title = !TextUtils.isEmpty(item.label) ? item.label : !TextUtils.isEmpty(item.name) ? item.name : item.path;
        ((TextView) convertView.findViewById(R.id.junk_item_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.junk_item_size)).setText(TextUtil.formatSize(activity, item.size));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_item_check);
        check.setChecked(isItemChecked(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the item's flag, not the checkbox's.
                setChecked(junk, !item.checked);
                selectionChanged();
            }
        });
        return convertView;
    }

    private void setGroupChecked(int index, boolean checked) {
        // Each child goes through setChecked, so the payload flag and the junk's selection change
        // together.
        for (BaseJunk junk : ((JunkMergeGroup) groups.get(index)).children) {
            setChecked(junk, checked);
        }
        selectionChanged();
    }

    private void setChecked(BaseJunk junk, boolean checked) {
        ((JunkItem) junk.getPayload()).checked = checked;
        junk.setSelected(checked);
    }

    private void selectionChanged() {
        // Group states are refreshed before the size is summed and posted.
        notifyDataSetChanged();
        long bytes = 0L;
        for (BaseJunk group : groups) {
            // Each group's checked size is added into one byte total for the activity.
            bytes += ((JunkMergeGroup) group).getCheckedSize();
        }
        EcJCActivity.postSelectChangeEvent(bytes);
    }
}

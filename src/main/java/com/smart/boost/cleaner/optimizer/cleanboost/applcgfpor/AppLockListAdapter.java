/*
 * Feeds an expandable list with app entries held in two caller-owned lists: group 0 is backed by
 * lockedApps and any other position by systemApps. Only one group is reported, so the list view
 * itself asks for group 0 only. Each header shows a title and the number of entries whose locked
 * flag is set, out of the group size. Each child row shows the app icon, the package name and a
 * lock indicator that is selected when the app is locked. Row views are recycled through holders
 * stored as view tags, and the lists are read on every bind, so changes to them appear once the
 * list is refreshed.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.List;

/*
* 本页面主要用于显示应用上锁界面内容的展示
* 应用列表，右侧为上锁图标
 */

public class AppLockListAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<LockAppInfo> lockedApps;

    private List<LockAppInfo> systemApps;

    /**
     * Keeps references to the given lists, not copies, so later edits by the caller show up here.
     * systemApps must be non-null because its size is logged at once.
     */
    public AppLockListAdapter(Context context, List<LockAppInfo> lockedApps, List<LockAppInfo> systemApps) {
        this.context = context;
        this.lockedApps = lockedApps;
        this.systemApps = systemApps;
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + systemApps.size());
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return lockedApps.size();
        } else {
            return systemApps.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return lockedApps;
        } else {
            return systemApps;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Casts the group's backing list and indexes it directly, so childPosition must be below
        // that list's size or the get call throws.
        return ((List<?>)getGroup(groupPosition)).get(childPosition);
    }

    public String getGroupTitle(int groupPos) {
        if (groupPos == 0) {
            return context.getString(R.string.lock_apps);
        } else {
            return context.getString(R.string.system_app);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0; since hasStableIds returns false, the list does not rely
        // on these ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Walks the group's list and counts entries whose locked flag is set; for example, five
     * entries with two locked give 2.
     */
    public long getSelectedCount(int groupPosition) {
        long count = 0;
        for (LockAppInfo lockAppInfo : (List<LockAppInfo>)getGroup(groupPosition)) {
            if (lockAppInfo.locked) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            // A new view is inflated only when none is recycled. The lock checkbox is hidden once
            // here, and the holder tag lets later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_applocker_list, null);
            holder = new GroupViewHolder();
            holder.title = ((TextView)convertView.findViewById(R.id.tv_name));
            holder.count = ((TextView)convertView.findViewById(R.id.tv_childcount));
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        holder.title.setText(getGroupTitle(groupPosition));
        // The format string receives the locked count and the group size, for example 2 and 5 for
        // five entries of which two are locked.
        holder.count.setText(context.getString(R.string.app_selected_count, Long.valueOf(getSelectedCount(groupPosition)), getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, null);
            viewHolder = new AppViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.app_icon);
            viewHolder.name = convertView.findViewById(R.id.app_name);
            viewHolder.state = convertView.findViewById(R.id.app_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder)convertView.getTag();
        }

        LockAppInfo app = (LockAppInfo) getChild(groupPosition, childPosition);

        viewHolder.icon.setImageDrawable(app.icon);

        viewHolder.name.setText(app.packageName);

        // The state is set on every bind because a recycled row would otherwise keep the previous
        // app's state.
        viewHolder.state.setSelected(app.locked);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView title;
        TextView count;
    }

    class AppViewHolder {
        ImageView state;
        TextView name;
        ImageView icon;
    }

}

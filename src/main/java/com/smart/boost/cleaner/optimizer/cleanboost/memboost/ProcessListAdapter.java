package com.smart.boost.cleaner.optimizer.cleanboost.memboost;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SizeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ProcessListAdapter extends BaseAdapter {
    private ArrayMap<CleanInfo,View> viewCache;

    ProcessListAdapter(SmartPBActivity activity, Context context, List objects) {
        this.viewCache = new ArrayMap();
        this.activity = activity;
        this.context = context;
        this.items = objects;
    }

    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    public int getCount() {
        int i;
        if(this.items == null) {
            i = 0;
        }
        else {
            i = this.items.size();
        }
        return i;
    }

    public CleanInfo getItemAt(int i) {
        CleanInfo processInfo = null;
        if(this.items != null) {
            processInfo = (CleanInfo)this.items.get(i);
        }
        return processInfo;
    }

    public long getItemId(int i) {
        return ((long)i);
    }

    public View getView(int index, View contentView, ViewGroup viewGroup){
        ViewHolder holder;
        if(contentView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            contentView = inflater.inflate(R.layout.task_list_item_layout, viewGroup,false);

            holder = new ViewHolder(this);
            holder.iconView = (ImageView)contentView.findViewById(R.id.process_icon);
            holder.checkBox = (TextView)contentView.findViewById(R.id.item_cb);
            holder.processNameView = (TextView)contentView.findViewById(R.id.tv_processname);
            holder.memoryView = (TextView)contentView.findViewById(R.id.tv_mem);
            holder.frontView = contentView.findViewById(R.id.front);
            holder.checkLayout = contentView.findViewById(R.id.check_layout);
            contentView.setTag(holder);
        }
        else {
            holder = (ViewHolder) contentView.getTag();
        }
        CleanInfo processInfo = this.getItemAt(index);
        holder.checkLayout.setTag(processInfo);
        holder.checkLayout.setOnClickListener(new CheckClickListener(this));
        holder.checkBox.setBackgroundResource(processInfo.selected ? R.drawable.checked : R.drawable.unchecked);
        if(!processInfo.selected) {
            holder.processNameView.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.memoryView.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        else {

            holder.processNameView.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.memoryView.setTextColor(this.context.getResources().getColor(R.color.black));
        }

        if (processInfo.verified){
            holder.processNameView.setText(R.string.clipboard);
            holder.memoryView.setText(SizeFormatter.formatSizeWithUnit(processInfo.label.length()));
        } else {
            holder.processNameView.setText(processInfo.getName());
            holder.memoryView.setText(processInfo.getTitle());
        }
        if (processInfo.verified){
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            holder.iconView.setImageDrawable(activity.getAppIcon(processInfo.packageName));
        }

        this.viewCache.put(processInfo, contentView);
        contentView.setTag(R.string.abc_action_bar_home_description, processInfo);
        return contentView;
    }

    View getCachedView(int index) {
        View view = this.viewCache.get(this.getItemAt(index));
        // a recycled view shows another item by now
        if (view != null && view.getTag(R.string.abc_action_bar_home_description) != this.getItemAt(index)) {
            return null;
        }
        return view;
    }

    private List items;
    private final SmartPBActivity activity;
    private final Context context;

    private final class CheckClickListener implements View.OnClickListener {
        final ProcessListAdapter adapter;

        CheckClickListener(ProcessListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            CleanInfo processInfo = (CleanInfo)view.getTag();
            processInfo.selected = !processInfo.selected;

            if(processInfo.selected) {
                EventBus.getDefault().post(new TextRecord(processInfo.getPackageName()));
            }
            else {
                EventBus.getDefault().post(new TextHolder(processInfo.getPackageName()));
            }

            this.adapter.notifyDataSetChanged();
            activity.refreshSelectionSummary();
        }
    }
}

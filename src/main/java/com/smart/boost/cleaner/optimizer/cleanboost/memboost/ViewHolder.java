package com.smart.boost.cleaner.optimizer.cleanboost.memboost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    TextView processNameView;
    ImageView iconView;
    TextView checkBox;
    TextView memoryView;
    View frontView;

    View checkLayout;

    ViewHolder(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }

    final ProcessListAdapter adapter;
}

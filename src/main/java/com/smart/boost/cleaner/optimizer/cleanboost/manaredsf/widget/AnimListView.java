/*
 * Extends ListView with only an XML-inflation constructor and a setAdapter override that passes
 * the adapter straight to ListView.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AnimListView extends ListView {

	private final static String TAG =AnimListView.class.getSimpleName();

	private int counter = 0;

	/**
	 * Only the two-argument constructor exists, so the view can be inflated from layout XML but
	 * not built from a Context alone.
	 */
	public AnimListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

}

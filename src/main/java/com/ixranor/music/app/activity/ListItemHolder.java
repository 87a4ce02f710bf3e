package com.ixranor.music.app.activity;

import android.widget.Button;
import android.widget.LinearLayout;

import com.ixranor.component.adapter.ViewHolder;

final class ListItemHolder extends ViewHolder {

	final ListItemAdapter adapter2;
	/**
	 * 活动按钮
	 */
	Button actionButton;
	/**
	 * 活动layout
	 */
	LinearLayout itemLayout;

	ListItemHolder(ListItemAdapter adapter2) {
		super(adapter2);
		this.adapter2 = adapter2;
	}

}

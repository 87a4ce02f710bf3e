/*
 * Base list adapter backed by a plain List. The list starts as null and is created on the first
 * append or prepend. Count and getItem treat null as empty, and each mutation calls
 * notifyDataSetChanged so the attached list refreshes. Row ids are the positions.
 */
package com.ixranor.component.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集适配器
 * 
 */
public abstract class DataListAdapter extends BaseAdapter {

	/**
	 * 显示条目记录
	 */
	public List items = null;

	/**
	 * 添加数据
	 * 
	 * @param records
	 */
	public final void appendItems(List records) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.addAll(records);
		this.notifyDataSetChanged();
	}

	/**
	 * 插入新数据(最新一条)
	 * 
	 * @param records
	 */
	public final void prependItems(List records) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.addAll(0, records);
		this.notifyDataSetChanged();
	}

	public final void setItems(List records) {
		// The caller's list object itself is stored, so later appends and prepends change that
		// same list.
		this.items = records;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return null;
	}
}

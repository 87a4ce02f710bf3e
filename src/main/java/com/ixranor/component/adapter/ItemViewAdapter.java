/*
 * Adapter whose getView passes each position and recycled view straight to getItemView, without
 * the parent.
 */
package com.ixranor.component.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表显示的每一个单元都是用一个视图来表示，需要实现对应的getItemView方法
 * 
 */
public abstract class ItemViewAdapter extends DataListAdapter {

	/**
	 * 获取指定位子的条目视图
	 * 
	 * @param position
	 * @param view
	 * @return
	 */
	public abstract View getItemView(int position, View view);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return getItemView(position, view);
	}
}

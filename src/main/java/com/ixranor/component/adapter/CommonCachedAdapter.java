package com.ixranor.component.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 复用行视图的列表适配器：新行由 initViewHolder/initListItemView 生成，holder 保存在视图的 tag 中
 */
public abstract class CommonCachedAdapter extends CommonListAdapter {

	/** 行视图中各控件的引用 */
	public static class BaseViewHolder {
	}

	public abstract BaseViewHolder initViewHolder();

	public abstract View initListItemView(View convertView, BaseViewHolder holder);

	public abstract View bindView(int position, View convertView, BaseViewHolder holder, ViewGroup parent);

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		if (convertView == null) {
			holder = initViewHolder();
			convertView = initListItemView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (BaseViewHolder) convertView.getTag();
		}
		return bindView(position, convertView, holder, parent);
	}
}

/*
 * Adapter that reuses row views. getView takes the ViewHolder from a recycled view's tag;
 * otherwise it gets a new holder and view from createHolder and createView, then passes both to
 * bindView.
 */
package com.ixranor.component.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表单元适配器
 * 
 */
public abstract class HolderAdapter extends DataListAdapter {

	/**
	 * 创建列表单元显示视图
	 * 
	 * @param holder
	 * @return
	 */
	public abstract View createView(ViewHolder holder);

	/**
	 * 创建数据容器
	 * 
	 * @return
	 */
	public abstract ViewHolder createHolder();

	/**
	 * 视图与数据绑定
	 * 
	 * @param position
	 * @param view
	 * @param holder
	 * @return
	 */
	public abstract View bindView(int position, View view, ViewHolder holder);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuse happens only when the tag is a ViewHolder. Any other recycled view is discarded
		// and rebuilt.
		if (view != null && view.getTag() != null && view.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) view.getTag();
		} else {
			holder = createHolder();
			view = createView(holder);
		}
		return bindView(position, view, holder);
	}
}

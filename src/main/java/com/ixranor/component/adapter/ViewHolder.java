/*
 * Base row holder that keeps a reference to its owning adapter.
 */
package com.ixranor.component.adapter;

/**
 * 视图数据容器
 * 
 */
public abstract class ViewHolder {

	final HolderAdapter adapter;

	public ViewHolder(HolderAdapter adapter) {
		this.adapter = adapter;
	}
}

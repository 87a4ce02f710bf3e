package com.ixranor.component.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器：数据保存在 list 中，每行视图由 bindView 生成
 */
public abstract class CommonListAdapter extends BaseAdapter {

	protected List list = new ArrayList();

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	/** 追加数据 */
	public void addDatas(List datas) {
		if (datas != null) {
			list.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** 替换全部数据 */
	public void changeDatas(List datas) {
		list = datas == null ? new ArrayList() : datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}
}

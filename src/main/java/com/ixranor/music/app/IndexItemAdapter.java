/*
 * Adapter that shows one page of up to SIZE entries from an ItemBean list in a grid and sizes each
 * cell from the height given by MainFuncNew. The constructor copies that page's slice once, so
 * later changes to the source list are not seen. The first two cells of page 0 get an orange
 * background, and every other cell gets blue.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.MainFuncNew.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class IndexItemAdapter extends BaseAdapter {
	/**
	 * Page size used when the constructor slices the list; changing it affects only adapters built
	 * afterwards.
	 */
	static public int SIZE = 8;
	public boolean isFirstPage = false;
	private ArrayList<ItemBean> listData = new ArrayList<ItemBean>();
	private MainFuncNew context;

	public IndexItemAdapter(List<ItemBean> listmode, MainFuncNew context, int page) {
		if (page == 0) isFirstPage = true;
		else isFirstPage = false;
		
		// Example: page 2, SIZE 8 and 20 items copy indices 16 to 19, giving 4 cells; a page past
		// the end gives none.
		int i = page * SIZE;
		int iEnd = i + SIZE;
		for (; i < listmode.size() && i < iEnd; i++) {
			listData.add(listmode.get(i));
		}
		this.context = context;
	}

	public void refreshList() {
		notifyDataSetChanged();
	}

	public List<ItemBean> getlistData() {
		return this.listData;
	}

	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int position) {
		// Returns null when position equals the size.
		return listData == null || position == listData.size() ? null : listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		int pHight = context.getHeight();
		ViewHolder viewHolder;
		ItemBean bean = listData.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_item, null);
			viewHolder.laytou = (RelativeLayout) convertView.findViewById(R.id.gv_item_layout);
			viewHolder.iv_applogo = (ImageView) convertView.findViewById(R.id.iv_applogo);
			viewHolder.txt_appname = (TextView) convertView.findViewById(R.id.txt_appname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv_applogo.setBackgroundResource(bean.getIcon());
		viewHolder.txt_appname.setText(bean.getName());
		
		// The background is set on every call, so a recycled view that was orange is reset to blue
		// when reused for another cell.
		if (!((position == 0 || position == 1) && isFirstPage)) {
			viewHolder.laytou.setBackgroundResource(R.drawable.gv_bluebg);
		}else {
			viewHolder.laytou.setBackgroundResource(R.drawable.gv_orangebg);
		}

		ViewGroup.LayoutParams lp = viewHolder.iv_applogo.getLayoutParams();
		// Example: a height of 900 gives a 110-pixel square icon (900/9+10) and a cell 225 pixels
		// tall (900/4).
		lp.width = pHight / 9 + 10;
		lp.height = pHight / 9 + 10;
		viewHolder.iv_applogo.setLayoutParams(lp);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, pHight / 4);
		convertView.setLayoutParams(params);

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout laytou = null;
		TextView txt_appname = null;
		ImageView iv_applogo = null;
	}
}

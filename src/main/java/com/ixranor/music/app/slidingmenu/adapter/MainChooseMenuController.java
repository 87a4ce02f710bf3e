/*
 * Creates the main-choice sliding-menu list, binds its items once, and keeps the selected position
 * as the ListView's tag. Selection is changed either by highlightItem, which the activity calls
 * with a position, or by onItemClick. Both clear the old row's background and set the new one.
 * createView has to run before any other method, because each of them reads the listView it
 * assigns. A click also forwards the position to the activity and closes the menu.
 */
package com.ixranor.music.app.slidingmenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.app.MainChoose1;

import java.util.ArrayList;
import java.util.List;

public final class MainChooseMenuController  implements AdapterView.OnItemClickListener  {
	MainChoose1 activity;
	private ListView listView;
	private MainChooseMenuAdapter adapter;
	private List items;

	public MainChooseMenuController(MainChoose1 activity) {
		this.activity = activity;
	}

	public View createView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.sliding_menu_list, null);
		listView = (ListView) layout.findViewById(R.id.sliding_menu_list);
		listView.setOnItemClickListener(this);
		return layout;
	}
	
	
	/**
	 * The tag check uses equals, which boxes id, so a tag of Integer 2 and id 2 count as the same
	 * row and nothing changes. id is used directly as a child index without subtracting the first
	 * visible position, so it lines up with adapter positions only while the list is scrolled to
	 * the top. A null child leaves the tag unchanged in the first branch but already moved in the
	 * second.
	 */
	public void highlightItem(int id) {
		if (listView != null) {
			if (listView.getTag() == null) {// 尚无选中项时，直接设为选中项
				View child = listView.getChildAt(id);
				if (child != null) {
					listView.setTag(id);
					child.setBackgroundResource(R.drawable.menu_selected);
				}
			} else if (!listView.getTag().equals(id)) {// 第二次选中
				// 去除前一选中项样式
				int prePosition = (Integer) listView.getTag();
				View preView = listView.getChildAt(prePosition);
				if (preView != null) {
					preView.setBackgroundColor(Color.TRANSPARENT);
				}
				// 添加后一个选中项样式
				listView.setTag(id);
				View child = listView.getChildAt(id);
				if (child != null) {
					listView.setTag(id);
					child.setBackgroundResource(R.drawable.menu_selected);
				}
			}
		}
	}
	
	/**
	 * Binding happens only while no items are held or the held list is empty; later calls are
	 * ignored. The list is copied before it is passed to the adapter.
	 */
	public void setItems(List items) {
		if (this.items == null || this.items.size() == 0) {
			this.items = new ArrayList(items);
			this.adapter = new MainChooseMenuAdapter(this, activity, this.items);
			listView.setAdapter(adapter);
			listView.setTag(0);// 表示初始选中第一项
		}
	}
	
	/**
	 * 滑动菜单列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getTag() == null) {// 表示第一次选中
			if (view != null) {
				parent.setTag(position);
				view.setBackgroundResource(R.drawable.menu_selected);
			}
		} else if ((Integer) parent.getTag() != position) {// 第二次选中
			if (view != null) {
				view.setBackgroundResource(R.drawable.menu_selected);
			}
			// 去除前一选中项样式
			View preView = parent.getChildAt((Integer) parent.getTag() - parent.getFirstVisiblePosition());
			if (preView != null) {
				preView.setBackgroundColor(Color.TRANSPARENT);
			}
			parent.setTag(position);
		}
		// Sent on every click, whether or not the selection changed.
		activity.sendPageMessage(position);
		activity.getSlidingMenu().showContent();
	}
}

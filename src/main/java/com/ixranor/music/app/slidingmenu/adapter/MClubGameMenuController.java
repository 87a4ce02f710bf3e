/*
 * Builds the game sliding-menu list, binds its items once through MClubGameMenuAdapter, and
 * records the selected adapter position as the ListView's tag. createView must run first, because
 * setItems and the click handling rely on the listView field it assigns. A click moves the
 * selected background from the previously tagged row to the clicked row. It then passes the
 * position to the activity as a page message and closes the menu so the content shows.
 */
package com.ixranor.music.app.slidingmenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.app.MClubGame;

import java.util.ArrayList;
import java.util.List;

/**
 * M 会场 -- GAME 侧滑菜单适配器
 * 
 * 包括：判断列表项目是否被选中 设置侧滑菜单项列表 设置列表项被点击监听 按前列表项选中样式
 */
public final class MClubGameMenuController implements AdapterView.OnItemClickListener {
	/**
	 * Package-visible so the adapter can read it for inflation.
	 */
	MClubGame activity;
	private ListView listView;
	private MClubGameMenuAdapter adapter;
	private List items;

	public MClubGameMenuController(MClubGame activity) {
		this.activity = activity;
	}

	public View createView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.sliding_menu_list, null);
		listView = (ListView) layout.findViewById(R.id.sliding_menu_list);
		listView.setOnItemClickListener(this);
		return layout;
	}

	/**
	 * Items are copied and bound only while no list is held or the held list is empty; any later
	 * call is ignored once a non-empty list is held. listView must already exist from createView,
	 * or this throws.
	 */
	public void setItems(List items) {
		if (this.items == null || this.items.size() == 0) {
			this.items = new ArrayList(items);
			this.adapter = new MClubGameMenuAdapter(this, activity, this.items);
			listView.setAdapter(adapter);
			listView.setTag(0);// 表示初始选中第一项
		}
	}

	/**
	 * Resets the selection to child index 0, which is the first visible row. With no tag, that
	 * child is styled if it exists. With a non-zero tag, the old row is cleared at its position
	 * minus the first visible position (tag 5 with first visible 3 clears child 2), and child 0 is
	 * then styled. A tag of 0 changes nothing.
	 */
	public void highlightFirstItem() {
		if (listView != null) {
			if (listView.getTag() == null) {// 表示最初加载时，设第一项为默认选中项
				View child = listView.getChildAt(0);
				if (child != null) {
					listView.setTag(0);
					child.setBackgroundResource(R.drawable.menu_selected);
				}
			} else {
				if ((Integer) listView.getTag() != 0) {// 第二次选中
					// 去除前一选中项样式
					int prePosition = (Integer) listView.getTag();
					View preView = listView.getChildAt(prePosition - listView.getFirstVisiblePosition());
					if (preView != null) {
						preView.setBackgroundColor(Color.TRANSPARENT);
					}
					// 添加后一个选中项样式
					listView.setTag(0);
					View child = listView
							.getChildAt((Integer) listView.getTag());
					if (child != null) {
						listView.setTag(0);
						child.setBackgroundResource(R.drawable.menu_selected);
					}
				}
			}
		}
	}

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
		// Runs on every click, including clicks on the row that is already selected.
		activity.sendPageMessage(position);
		activity.getSlidingMenu().showContent();
	}
}

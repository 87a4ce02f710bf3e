/*
 * Renders each MemberRight entry of the game sliding menu as an icon-and-title row, inflated fresh
 * for every position. The icon is taken from the item's image URL through the shared image loader,
 * or from its local resource id when the URL is null. The row at position 0 gets the selected
 * background the first time it is drawn; after that, selection styling is handled by
 * MClubGameMenuController, which creates this adapter and provides the activity used for
 * inflation.
 */
package com.ixranor.music.app.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.utils.ui.ImageLoaderHelper;

import java.util.List;

/*
 * M 会场 -- GAME 侧滑菜单加载适配器
 */
final class MClubGameMenuAdapter extends ArrayAdapter {
	/**
	 * Owning controller; its activity is the context for the inflater built in the constructor.
	 */
	final MClubGameMenuController controller;
	private List items; // 菜单项数据
	private LayoutInflater inflater;
	private boolean pendingHighlight; // 侧滑菜单加载完成后初始选中项
	/**
	 * Stays 0, matching the tag of 0 that the controller puts on the list when it binds this
	 * adapter.
	 */
	private int highlightPosition;

	public MClubGameMenuAdapter(MClubGameMenuController controller,
			Context context, List items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.controller = controller;
		this.items = items;
		this.inflater = LayoutInflater.from(this.controller.activity);
		this.pendingHighlight = true;
		this.highlightPosition = 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item must be a MemberRight, or this cast throws ClassCastException.
		return ((MemberRight) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so a row never carries over
		// another position's image or background.
		convertView = inflater.inflate(R.layout.sliding_menu_item, null);
		// 图片
		ImageView leftImageView = (ImageView) convertView
				.findViewById(R.id.sliding_menu_item_image);
		String imageUrl = ((MemberRight) items.get(position)).getImageUrl();
		if (imageUrl != null) {
			ImageLoaderHelper.getImageLoader(getContext()).displayImage(
					imageUrl, leftImageView, ImageLoaderHelper.simpleOptions());
		} else {
			leftImageView
					.setImageResource(((MemberRight) items.get(position))
							.getImageResId());
		}
		// 文字
		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.sliding_menu_item_text);
		nameTextView.setText(((MemberRight) items.get(position)).getTitle());
		// Only the first draw of position 0 is styled; once the flag is cleared, a later redraw of
		// that row (for example after scrolling back) comes out with the default background.
		if (pendingHighlight && highlightPosition == position) {
			convertView.setBackgroundResource(R.drawable.menu_selected);
			pendingHighlight = false;
		}
		return convertView;
	}
}

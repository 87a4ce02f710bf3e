/*
 * Renders the general sliding-menu rows, inflating a new row for each position and filling the
 * icon and the title from a MemberRight. A remote icon is fetched through DrawableLoader: the
 * image view is tagged with the URL, and SlidingMenuImageCallback then sets the loaded drawable as
 * the view's background. Local icons are set as the image resource instead. Position 0 is
 * highlighted on its first draw to match the tag of 0 that SlidingMenuListController sets.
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
import com.ixranor.music.app.schoolarea.DrawableLoader;

import java.util.List;

/**
 * 侧滑菜单列表适配器
 */
final class SlidingMenuItemAdapter extends ArrayAdapter {
	/**
	 * Package-visible; SlidingMenuImageCallback reaches the activity's resources through it.
	 */
	final SlidingMenuListController controller;
	private List items; // 菜单项数据
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, shared by every row this adapter draws.
	 */
	private DrawableLoader imageLoader = new DrawableLoader();// 加载远程图片
	private boolean pendingHighlight; // 侧滑菜单加载完成后初始选中项
	/**
	 * Always 0 here.
	 */
	private int highlightPosition;

	public SlidingMenuItemAdapter(SlidingMenuListController controller,
			Context context, List items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.controller = controller;
		this.items = items;
		this.inflater = LayoutInflater.from(this.controller.activity);

		// 标识菜单初始选中项
		this.pendingHighlight = true;
		this.highlightPosition = 0;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each item must be a MemberRight or this cast throws.
		return ((MemberRight) this.items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call starts from a clean row.
		convertView = this.inflater.inflate(R.layout.sliding_menu_item, null);
		ImageView leftImageView = (ImageView) convertView
				.findViewById(R.id.sliding_menu_item_image);
		// 设置图片
		String imageUrl = ((MemberRight) this.items.get(position)).getImageUrl();
		if (imageUrl != null) {
			// The callback finds the view again by this tag, so the tag must equal the URL passed
			// to loadDrawable.
			leftImageView.setTag(imageUrl);
			this.imageLoader.loadDrawable(imageUrl,
					new SlidingMenuImageCallback(this, leftImageView));
		} else {
			leftImageView
					.setImageResource(((MemberRight) this.items.get(position))
							.getImageResId());
		}

		// 名字
		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.sliding_menu_item_text);
		nameTextView.setText(((MemberRight) this.items.get(position))
				.getTitle());

		// Applies only to the first draw of row 0, because the flag is cleared right after.
		if (this.pendingHighlight && this.highlightPosition == position) {
			convertView.setBackgroundResource(R.drawable.menu_selected);
			this.pendingHighlight = false;
		}

		return convertView;
	}
}

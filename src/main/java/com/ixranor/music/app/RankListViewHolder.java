/*
 * Caches the four row views that RankListAdapter looks up on inflation, so recycled rows skip
 * findViewById.
 */
package com.ixranor.music.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @类名 RankListViewHolder<br/>
 *       @描述 排行榜视图帮助类
 *
 */
final class RankListViewHolder {
	ImageView cover;
	TextView billboardName;

	TextView musicName;
	LinearLayout container;

	final RankList list;

	RankListViewHolder(RankList list) {
		this.list = list;
	}
}

/*
 * Holds the row views that PlayShareAdapter looks up once per inflated row, so later binds reuse
 * them from the view tag.
 */
package com.ixranor.music.app;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayShareViewHolder {
	ImageView avatar;// 显示友人的头像
	TextView nameView; // 显示关联的名称
	ImageView checkBox; // 选择框

	final PlayShareAdapter owner;

	PlayShareViewHolder(PlayShareAdapter owner) {
		this.owner = owner;
	}

}

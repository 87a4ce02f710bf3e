/*
 * Caches the four views of one activity row so DynamicListAdapter can refill a recycled row
 * without looking them up again.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class DynamicViewHolder {
	final DynamicListAdapter adapter;
	
	TextView nickName;
	TextView insertTime;
	TextView information;
	ImageView avatar;
	
	DynamicViewHolder(DynamicListAdapter v) {
		this.adapter = v;
	}

}

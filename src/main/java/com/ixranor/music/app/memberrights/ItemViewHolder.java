/*
 * Holds the icon, title, description and price views of one list row, tied to the TopicListAdapter
 * passed in.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	ImageView iconView;
	TextView titleView;
	TextView descView;
	TextView priceView;
	final TopicListAdapter owner;

	ItemViewHolder(TopicListAdapter ownerList){
		this.owner = ownerList;
	}
	
}

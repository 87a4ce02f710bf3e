/*
 * Caches the radio marker, icon and name views of one greeting action row for SendActionAdapter to
 * rebind.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class SendActionViewHolder {
	final SendActionAdapter adapter;
	
	ImageView selectIcon;
	ImageView icon;
	TextView nameText;
	
	SendActionViewHolder(SendActionAdapter onlineListAdapter) {
		this.adapter = onlineListAdapter;
	}

}

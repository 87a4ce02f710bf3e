/*
 * Caches the label view of one custom-chip row so the adapter can rebind it without another lookup
 * by id.
 */
package com.ixranor.music.app.activities19;

import android.widget.TextView;

final class ViewHolder {
	TextView label;
	final CustomChipListAdapter adapter;
	
	ViewHolder(CustomChipListAdapter adapter){
		this.adapter = adapter;
	}
}

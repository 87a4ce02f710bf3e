/*
 * Holds the cover, date and badge views that ClubAdapter.createView looks up once per row, so
 * bindView can reuse them.
 */
package com.ixranor.music.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ViewHolder;

final class ClubViewHolder extends ViewHolder
{
	final ClubAdapter adapter4;
	ImageView cover;
	TextView dateText;
	ImageView badge;

	ClubViewHolder(ClubAdapter adapter)
	{
		super(adapter);
		this.adapter4 = adapter;
	}
}

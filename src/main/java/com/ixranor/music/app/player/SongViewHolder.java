/*
 * Caches the four child views of one song row so SongListAdapter can reuse them without finding
 * them again.
 */
package com.ixranor.music.app.player;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class SongViewHolder
{
	ImageView coverView;
	TextView titleView;
	TextView countView;
	Button actionButton;
	final ListPager owner;
	SongViewHolder(ListPager paramListPager)
	{
		this.owner = paramListPager;
	}
}

/*
 * Caches the avatar, name and score views of one ranking row, along with the adapter that created
 * it.
 */
package com.ixranor.music.app.me;

import android.widget.ImageView;
import android.widget.TextView;

final class WeekMoneySortViewHolder
{
	ImageView avatar;
	TextView nameView;
	TextView scoreView;
	final WeekMoneySortAdapter owner;
	WeekMoneySortViewHolder(WeekMoneySortAdapter owner)
	{
		this.owner = owner;
	}

}

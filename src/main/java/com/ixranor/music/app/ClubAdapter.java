/*
 * Fills the club activity list: createHolder supplies a ClubViewHolder, createView inflates the
 * row layout and stores its cover, badge and date views in that holder, and bindView fills those
 * views from the JsonMap at the given position. Taps are taken on the cover image, each through a
 * new ClubItemClickListener carrying that row's map.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.HolderAdapter;
import com.ixranor.component.adapter.ViewHolder;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class ClubAdapter extends HolderAdapter
{
	final ClubActivity activity;
	JsonMap currentItem = null;
	LayoutInflater inflater = null;

	public ClubAdapter(ClubActivity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public final View bindView(int pos, View view, ViewHolder holder)
	{
		// currentItem is overwritten on every bind, so it only holds the row bound last; the
		// listener keeps its own reference to this row's map.
		this.currentItem = ((JsonMap)this.items.get(pos));
		ClubViewHolder holder2 = (ClubViewHolder)holder;
		UiHelper.setBackgroundFromInfo(holder2.cover, 
				2130837914, currentItem);
		// Clears any listener on the row itself, so taps are handled by the cover only.
		view.setOnClickListener(null);
		ClubItemClickListener listener = new ClubItemClickListener(this, this.currentItem);
		holder2.cover.setOnClickListener(listener);
		
		holder2.dateText.setText(this.currentItem.getString("create_date"));
		return view;
	}

	public final View createView(ViewHolder holder)
	{
		View view = this.inflater.inflate(
				com.ixranor.music.R.layout.activity_club_adapter, null);
		ClubViewHolder holder2 = (ClubViewHolder)holder;
		holder2.cover = ((ImageView)view.findViewById(
				com.ixranor.music.R.id.cover));
		holder2.badge = ((ImageView)view.findViewById(
				com.ixranor.music.R.id.badge));
		holder2.dateText = ((TextView)view.findViewById(
				com.ixranor.music.R.id.create_date));
		view.setTag(holder2);
		return view;
	}

	public final ViewHolder createHolder()
	{
		return new ClubViewHolder(this);
	}
}

/*
 * Binds RingOrder's Song items; each row shows a cover, name and artist and has separate play and
 * order buttons. Inflated rows keep their views in a RingOrderViewHolder tag. One PlayListener,
 * built from the song and the adapter's whole item list, is shared by the row, name, artist, cover
 * and play button. Only the order button gets an OrderListener for the song.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.task.OrderListener;
import com.ixranor.music.app.task.PlayListener;
import com.ixranor.utils.ui.UiHelper;

final class RingOrderAdapter extends ItemViewAdapter {
	LayoutInflater inflater = null;

	final RingOrder order;

	public RingOrderAdapter(RingOrder order) {
		this.order = order;
		inflater = LayoutInflater.from(order);
	}

	@Override
	public final View getItemView(int position, View view) {
		Song song = (Song) items.get(position);
		RingOrderViewHolder viewHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.order_item, null);
			viewHolder = new RingOrderViewHolder(order);
			viewHolder.cover = (ImageView) view.findViewById(R.id.cover);
			viewHolder.songName = (TextView) view.findViewById(R.id.song);
			viewHolder.singer = (TextView) view.findViewById(R.id.singer);
			viewHolder.playButton = (Button)view.findViewById(R.id.play_btn);
			viewHolder.orderButton = (Button)view.findViewById(R.id.order_btn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (RingOrderViewHolder) view.getTag();
		}
		UiHelper.setSongBackground(viewHolder.cover,song);
		viewHolder.songName.setText(song.getName());
		// Joining with an empty string turns a null artist into the text "null" instead of
		// throwing.
		viewHolder.singer.setText(song.getArtist() + "");
		// Built on each bind so a recycled row plays the song it shows now.
		PlayListener clickListener = new PlayListener(order,song,items);
		view.setOnClickListener(clickListener);
		viewHolder.songName.setOnClickListener(clickListener);
		viewHolder.singer.setOnClickListener(clickListener);
		viewHolder.cover.setOnClickListener(clickListener);
		
		viewHolder.orderButton.setOnClickListener(new OrderListener(order, song));
		viewHolder.playButton.setOnClickListener(clickListener);
		return view;
	}
}

/*
 * Binds broadcast entries, each a JsonMap in the inherited items list, to rows that show a title,
 * content, date and reply count. A row's views are looked up once and kept in a
 * BroadcastViewHolder stored as the view's tag, so recycled rows skip the lookups. Each bind gives
 * all of the row's views one shared listener that passes the entry to MeBroadcast.addToAdapter.
 * The selectedItem field is only stored and returned here.
 */
package com.ixranor.music.app.me;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.music.api.parse.JsonMap;

final class BroadcastAdapter extends ItemViewAdapter {
	final MeBroadcast broadcast;

	LayoutInflater inflater = null;

	public BroadcastAdapter(MeBroadcast paramMeBroadcast) {
		this.broadcast = paramMeBroadcast;
		inflater = LayoutInflater.from(paramMeBroadcast);
	}

	@Override
	public final View getItemView(final int position, View convertView) {
		// position indexes the inherited items list, so it must be below that list's size.
		final JsonMap item = (JsonMap) this.items.get(position);
		final BroadcastViewHolder holder;
		// Views are inflated and a holder is built only for a new row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_broadcast_item, null);
			holder = new BroadcastViewHolder(this);
			holder.title = ((TextView) convertView
					.findViewById(R.id.broadcast_item_title));
			holder.content = ((SpanedTextView) convertView
					.findViewById(R.id.broadcast_item_content));
			holder.date = ((TextView) convertView
					.findViewById(R.id.broadcast_item_date));
			holder.replyCount = ((TextView) convertView
					.findViewById(R.id.broadcast_item_reply));
			convertView.setTag(holder);
		} else {
			holder = (BroadcastViewHolder) convertView.getTag();
		}
		// Entries with unread updates are shown in bold
		if (item.getInt("update_count") > 0) {
			holder.title.getPaint().setFakeBoldText(true);
			holder.content.getPaint().setFakeBoldText(true);
			holder.date.getPaint().setFakeBoldText(true);
			holder.replyCount.getPaint().setFakeBoldText(true);
		} else {
			// Reset explicitly, because a recycled row keeps whatever bold flag its previous entry
			// set.
			holder.title.getPaint().setFakeBoldText(false);
			holder.content.getPaint().setFakeBoldText(false);
			holder.date.getPaint().setFakeBoldText(false);
			holder.replyCount.getPaint().setFakeBoldText(false);
		}

		holder.title.setText(item.getString("qz_name"));
		String str1 = item.getString("content");
		String str2 = item.getString("icon");
		// An entry whose icon string is non-empty gets a marker prefix before its content;
		// "".equals is also false for a null icon, so that gets the prefix too.
		if (!"".equals(str2)) {
			str1 = "[图]" + str1;
		}
		// The content is parsed as HTML first, and the result is passed to the screen's
		// loadingHelper along with the content view.
		this.broadcast.loadingHelper.setEmojiText(Html.fromHtml(str1), holder.content);
		// Rows with comments show the latest comment date; other rows show the creation date.
		if (item.getInt("comment_count") > 0)
			holder.date.setText(item.getString("comment_date"));
		else
			holder.date.setText(item.getString("create_date"));
		// The count is joined to a suffix, so 3 becomes "3" followed by the suffix.
		holder.replyCount.setText(item.getInt("comment_count") + "回应");
		// A new listener is made on every bind and replaces the one a recycled row held, so a
		// click always reports the entry now shown.
		BroadcastItemClickListener localBroadcastItemClickListener = new BroadcastItemClickListener(
				this, item);
		holder.content.setOnClickListener(localBroadcastItemClickListener);
		holder.replyCount.setOnClickListener(localBroadcastItemClickListener);
		holder.date.setOnClickListener(localBroadcastItemClickListener);
		holder.title.setOnClickListener(localBroadcastItemClickListener);
		convertView
				.setOnClickListener(localBroadcastItemClickListener);
		return convertView;
	}

	/**
	 * Read and written only through the accessors below.
	 */
	private JsonMap selectedItem = null;

	public final JsonMap getSelectedItem() {
		return this.selectedItem;
	}

	public final void setSelectedItem(JsonMap paramJsonMap) {
		this.selectedItem = paramJsonMap;
	}
}

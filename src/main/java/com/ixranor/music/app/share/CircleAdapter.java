/*
 * Binds each circle entry, a JsonMap in the adapter's items, to a reusable row with a name label
 * and a radio icon. It also records the chosen circle on the owning ShareToUs activity. On every
 * bind it rereads "saveCircleId" from the "musicsetting" preferences, so a circle picked in an
 * earlier session shows as selected again. CircleClickListener writes that key and asks for a
 * rebind. Each JsonMap's flag holds the selection, and the flag decides whether the checked or
 * unchecked icon is drawn.
 */
package com.ixranor.music.app.share;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class CircleAdapter extends ItemViewAdapter {

	final ShareToUs shareToUs;
	LayoutInflater inflater = null;

	public CircleAdapter(ShareToUs shareToUs) {
		super();
		this.shareToUs = shareToUs;
		inflater = LayoutInflater.from(shareToUs);
	}

	@Override
	public final View getItemView(int position, View convertView) {
		JsonMap circleInfo = (JsonMap) items.get(position);
		CircleViewHolder holder;
		// New rows are inflated once and their views are cached in a CircleViewHolder stored as
		// the view tag. Recycled rows take the holder back from the tag instead of searching for
		// the views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lenovo_circle_check_item,
					null);
			holder = new CircleViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.topicGoImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}

		holder.nameView.setText(circleInfo.getString("qz_name"));
		SharedPreferences shardPref = shareToUs.getSharedPreferences(
				"musicsetting", 0);
		shareToUs.savedCircleId = shardPref.getInt("saveCircleId", -1);

		// With no circle chosen yet and no stored id, the first row becomes the default. For
		// example, a saved value of -1 at position 0 flags that row and copies its id and name
		// into the activity.
		if (StringUtils.isBlank(shareToUs.circleName) && position == 0
				&& shareToUs.savedCircleId <= 0) {
			circleInfo.setFlag(true);
			shareToUs.circleId = StringUtils.parseIntOrZero(circleInfo
					.getString("qz_id"));
			shareToUs.circleName = circleInfo.getString("qz_name");
		}
		// A row whose id equals the stored id is flagged, and its id and name overwrite whatever
		// circleId and circleName held before.
		if (circleInfo.getInt("qz_id") == shareToUs.savedCircleId) {
			circleInfo.setFlag(true);
			shareToUs.circleId = StringUtils.parseIntOrZero(circleInfo
					.getString("qz_id"));
			shareToUs.circleName = circleInfo.getString("qz_name");
		}

		if (circleInfo.isFlag()) {
			holder.icon.setBackgroundResource(R.drawable.lenovo_radio_checked);
		} else {
			holder.icon.setBackgroundResource(R.drawable.lenovo_radio_unchecked);
		}

		// A fresh listener is made on every bind so it carries this row's item, icon and position.
		// The name, the icon and the whole row all respond to taps.
		CircleClickListener listener = new CircleClickListener(this,
				holder.icon, circleInfo, position);
		holder.nameView.setOnClickListener(listener);
		holder.icon.setOnClickListener(listener);
		convertView.setOnClickListener(listener);

		return convertView;
	}
}

/*
 * Builds one row per String chip value for Active19CustomChipIn. Each row holds just a label.
 * Views are recycled through a ViewHolder kept in the tag, and even and odd positions get
 * different backgrounds.
 */
package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;

final class CustomChipListAdapter extends ItemViewAdapter {

	final Active19CustomChipIn activity;
	LayoutInflater inflater = null;
	
	public CustomChipListAdapter(final Active19CustomChipIn activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public final View getItemView(final int position, final View paramView) {
		// Items must be Strings; any other type fails this cast when the row is drawn.
		final String chipValue = (String) items.get(position);
		ViewHolder holder;
		View view;
		// Only a newly inflated view gets a new holder; a recycled one reuses the holder in its
		// tag.
		if (paramView == null) {
			view = inflater.inflate(R.layout.custom_chip_line, null);
			holder = new ViewHolder(this);
			holder.label = (TextView) view
					.findViewById(R.id.mincostbuttonvalue1);
			view.setTag(holder);
		} else {
			view = paramView;
			holder = (ViewHolder) view.getTag();
		}
		holder.label.setText(chipValue);
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.categoy_list_item_bgtwo);
		} else {
			view.setBackgroundResource(R.drawable.categoy_list_item_bg2);
		}

		return view;
	}
}

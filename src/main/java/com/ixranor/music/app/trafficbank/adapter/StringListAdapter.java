/*
 * List adapter that shows each string of a list as one text row. It reuses recycled row views
 * through a TextViewHolder kept in each view's tag.
 */
package com.ixranor.music.app.trafficbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.music.app.trafficbank.R;

import java.util.ArrayList;

public final class StringListAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList(); // 用于存放列表中的标签名称
    private Context context;                   // 上下文

	public StringListAdapter(Context ctx, ArrayList strs) {
		context = ctx;
		// addAll copies the element references into this adapter's own list, so later changes to
		// the caller's list don't show here. Elements must be Strings for the cast in getView.
		items.addAll(strs);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup tview) {
		TextViewHolder textHolder;

		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag is reused, skipping findViewById.
		if (convertView == null) {
			textHolder = new TextViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903193, null);
			textHolder.textView = (TextView) convertView.findViewById(R.id.text_string_item);
			convertView.setTag(textHolder);
		} else {
			textHolder = (TextViewHolder) convertView.getTag();
		}

		String text = (String) items.get(index);
		textHolder.textView.setText(text);
		return convertView;
	}

}

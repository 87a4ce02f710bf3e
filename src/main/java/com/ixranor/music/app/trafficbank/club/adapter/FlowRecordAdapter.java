/*
 * List adapter for traffic donation records. setItems copies the given elements into the adapter's
 * own list, so later changes to the caller's list do not appear until setItems is called again.
 * getView recycles rows by keeping a ViewHolder in each row's tag.
 */
package com.ixranor.music.app.trafficbank.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.model.DonateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量捐赠记录Adapter
 *
 */
public final class FlowRecordAdapter extends BaseAdapter {
	/**
	 * Every element must be a DonateRecord, because getView casts each one.
	 */
	private ArrayList items = new ArrayList();
	private Context context;

	public FlowRecordAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four text views are looked up once. A recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.donation_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.donate_item_title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.donate_item_detail);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.donate_item_size);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.donate_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DonateRecord item = (DonateRecord) items.get(position);
		// 赋值
		holder.titleView.setText(item.getToPhone());
		holder.detailView.setText(item.getStatus());
		// The flow gets an M suffix, so 50 is shown as "50M".
		holder.sizeView.setText(item.getFlow() + "M");
		holder.timeView.setText(item.getCreateTime());

		holder.timeView.setText(item.getCreateTime());
		return convertView;
	}

}

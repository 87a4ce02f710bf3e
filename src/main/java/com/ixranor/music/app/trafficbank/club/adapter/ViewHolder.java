/*
 * Caches one donation row's four text views so FlowRecordAdapter can refill a recycled row without
 * new lookups.
 */
package com.ixranor.music.app.trafficbank.club.adapter;

import android.widget.TextView;

// 存放控件的ViewHolder
final class ViewHolder {
	final FlowRecordAdapter adapter;
	TextView titleView;
	TextView detailView;
	TextView sizeView;
	TextView timeView;

	ViewHolder(FlowRecordAdapter adapter) {
		this.adapter = adapter;
	}
}

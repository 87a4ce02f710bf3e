/*
 * Adapts a list of FlowPackageDetail objects to list rows showing name, description and size;
 * PackageDetailLoadTask builds it and sets it on the detail activity's list view.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.model.FlowPackageDetail;

import java.util.List;

final class PackageDetailAdapter extends BaseAdapter {
	final TrafficStoreDownloadDetailActivity activity;
	/**
	 * Raw list: every element must be a FlowPackageDetail, or the casts in getItemId and getView
	 * throw ClassCastException.
	 */
	private List p_list;
	private LayoutInflater mInflater;

	public PackageDetailAdapter(TrafficStoreDownloadDetailActivity activity,
			List p_list) {
		this.activity = activity;
		this.p_list = p_list;
		mInflater = LayoutInflater.from(activity.context);
	}

	@Override
	public int getCount() {
		return p_list.size();
	}

	@Override
	public Object getItem(int position) {
		return p_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		FlowPackageDetail flowPackageDetail = (FlowPackageDetail) p_list
				.get(position);
		// The row id is the detail's own id, not its position.
		return flowPackageDetail.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and replaces the convertView passed in.
		convertView = mInflater.inflate(R.layout.trafficbank_download_detail_list_item, null);

		TextView textView1 = (TextView) convertView
				.findViewById(R.id.trafficbank_packagedetail_name);
		TextView textView2 = (TextView) convertView
				.findViewById(R.id.trafficbank_packagedetail_describe);
		TextView textView3 = (TextView) convertView
				.findViewById(R.id.trafficbank_packagedetail_size);

		textView1.setText(((FlowPackageDetail) p_list.get(position)).getName());
		textView2.setText(((FlowPackageDetail) p_list.get(position))
				.getDescription());
		// The size gets an MB suffix, e.g. a sign size of 12.5 shows as "12.5MB".
		textView3.setText(((FlowPackageDetail) p_list.get(position))
				.getSignSize() + "MB");

		return convertView;
	}

}

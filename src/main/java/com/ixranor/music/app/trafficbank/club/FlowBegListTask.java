/*
 * Turns the server's list of flow requests into DonateRecord rows for
 * TrafficDonateStatusListActivity. RecordListTask performs the request with the digest and
 * timestamp given here. This subclass calls the base handler first, then parses the body in
 * onRecordsLoaded and hands the new list to the activity's adapter.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Context;

import com.ixranor.music.app.trafficbank.club.model.DonateRecord;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.club.task.RecordListTask;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class FlowBegListTask extends RecordListTask {

	final TrafficDonateStatusListActivity activity;

	public FlowBegListTask(TrafficDonateStatusListActivity activity, Context context, String digest, String timestamp) {
		super(context, digest, timestamp);
		this.activity = activity;
	}

	@Override
	protected void onRecordsLoaded(HttpResponse2 response) {
		super.onRecordsLoaded(response);
		// 请求返回结果
		PropertyMap responseData = JsonParser.parseObject(response.getBody());
		// Each element of flowBegList yields a record with create time, target number and status;
		// no flow amount is set here.
		List<PropertyMap> records = JsonParser.parseArray(responseData.get("flowBegList"));
		List<DonateRecord> result = new ArrayList<DonateRecord>();
		for (PropertyMap map : records) {
			DonateRecord record = new DonateRecord();

			record.setCreateTime(map.get("create_time"));
			record.setToPhone(map.get("to_imsidn"));
			record.setStatus(map.get("status"));

			result.add(record);
		}
		activity.listAdapter.setItems(result);
	}
}

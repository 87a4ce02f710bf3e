/*
 * Builds the donation history for TrafficDonateHistoryActivity from the flowGiftDetailList array,
 * after RecordListTask has run its own handling of the response. Each element becomes a
 * DonateRecord with create time, target number, flow and status. The whole list is then passed to
 * the activity's adapter.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Context;

import com.ixranor.music.app.trafficbank.club.model.DonateRecord;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.club.task.RecordListTask;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.music.app.trafficbank.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class FlowGiftListTask extends RecordListTask {

	final TrafficDonateHistoryActivity activity;

	public FlowGiftListTask(TrafficDonateHistoryActivity activity, Context context, String digest, String timestamp) {
		super(context, digest, timestamp);
		this.activity = activity;
	}

	@Override
	protected void onRecordsLoaded(HttpResponse2 response) {
		super.onRecordsLoaded(response);
		// 请求返回结果
		PropertyMap responseData = JsonParser.parseObject(response.getBody());
		List<PropertyMap> records = JsonParser.parseArray(responseData.get("flowGiftDetailList"));
		List<DonateRecord> result = new ArrayList<DonateRecord>();
		for (PropertyMap map : records) {
			DonateRecord record = new DonateRecord();

			record.setCreateTime(map.get("create_time"));
			// The target number key here is toimsidn, without the underscore used by the request
			// list.
			record.setToPhone(map.get("toimsidn"));
			// A blank or missing flow becomes 0: PropertyMap.get gives "" for a missing key.
			record.setFlow(StringUtils.isBlankOrNull(map.get("flow").toString()) ? 0 : Integer.parseInt(map.get("flow")));
			record.setStatus(map.get("status"));

			result.add(record);
		}
		activity.listAdapter.setItems(result);
	}
}

/*
 * Loads the user's flow history and appends one row per record to AccountDataManageActivity's
 * resultContainer. doInBackground sends the GET on a worker thread, parses resulList into
 * FlowRecord objects and records any failure in errorMessage. onPostExecute then either shows that
 * message as a toast or inflates list_item_flow rows. The loading dialog is created in
 * onPreExecute and released in onPostExecute.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.model.FlowRecord;
import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载流量记录任务类
 */
final class FlowRecordLoadTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * Passed unchanged to ClubApi.get, so it must hold the full request URL.
	 */
	private String phone;
	/**
	 * Set on the worker thread and read in onPostExecute; it stays null when the request succeeds.
	 */
	private String errorMessage;
	private com.ixranor.music.app.player.custom.LoadingDialog loadingDialog;
	final AccountDataManageActivity activity;
	private Context context;
	
	public FlowRecordLoadTask(AccountDataManageActivity activity, Context context,
			String phone){
		this.activity = activity;
		this.context = context;
		this.phone = phone;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		ArrayList<FlowRecord> flowRecordList = new ArrayList<FlowRecord>();
		HttpResponse2 response = ClubApi.get(phone);
		if (response.getStatusCode() == 200) {
			PropertyMap dataInfo = JsonParser.parseObject(response.getBody());
			List<PropertyMap> data;
			if (dataInfo.containsKey("error")) {
				errorMessage = activity.getResources().getString(R.string.net_link_error);
			} else {
				data = JsonParser.parseArray(dataInfo.get("resulList")); 
				for (PropertyMap map : data) {
					FlowRecord record = new FlowRecord();
					// A blank flow counts as 0 and a blank type as 1.
					record.setFlow(StringUtils.isBlankOrNull(map.get("flow"))?0:Integer.parseInt(map.get("flow")));//流量
					record.setCreateTime(map.get("create_time"));//时间
					record.setType(StringUtils.isBlankOrNull(map.get("type"))?1:Integer.valueOf(map.get("type")));//类型
					flowRecordList.add(record);
				}
			}
		} else {
			errorMessage = response.getBody();
		}
		// The list is empty on any failure, so onPostExecute tells failure apart by errorMessage,
		// not by list size.
		return flowRecordList;
	}

	@Override
	protected void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		ArrayList<FlowRecord> flowRecordList = (ArrayList<FlowRecord>)result;
		super.onPostExecute(flowRecordList);
		UiHelper.releasePlayer(loadingDialog);
		if (StringUtils.isUsable(errorMessage)) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			// Rows are appended to resultContainer with addView, so existing children stay in
			// place.
			for (int i = 0; i < flowRecordList.size(); i++) {
				FlowRecord record = flowRecordList.get(i);
				View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_flow, null);
				// The first row gets top corners, the last row bottom corners and the rest middle;
				// a single record gets only the top style because i == 0 is checked first.
				if (i == 0) {
					convertView.setBackgroundResource(R.drawable.corner_recordview_top);
				} else if (i == flowRecordList.size() - 1) {
					convertView.setBackgroundResource(R.drawable.corner_recordview_bottom);
				} else {
					convertView.setBackgroundResource(R.drawable.corner_recordview_middle);
				}
				TextView typeText = (TextView) convertView.findViewById(R.id.flow_type);
				TextView flowAmount = (TextView) convertView.findViewById(R.id.flow_count);
				convertView.findViewById(R.id.flow_operating);
				TextView dateText = (TextView) convertView.findViewById(R.id.recordTime);
				dateText.setText(record.getCreateTime());
				// Types 1 to 3 show a minus sign and type 4 a plus, so type 4 with flow 20 shows
				// "+20M"; any other type leaves both texts as inflated.
				switch (record.getType()) {//1、2-流量分享，3-流量兑换，4-奖励流量
				case 1:
				case 2:
					typeText.setText("流量分享");
					flowAmount.setText("-"+record.getFlow()+"M");
					break;
				case 3:
					typeText.setText("流量兑换");
					flowAmount.setText("-"+record.getFlow()+"M");
					break;
				case 4:
					typeText.setText("奖励流量");
					flowAmount.setText("+"+record.getFlow()+"M");
					break;
				default:
					break;
				}
				activity.resultContainer.addView(convertView);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = UiHelper.createPlayer(context);
	}
}

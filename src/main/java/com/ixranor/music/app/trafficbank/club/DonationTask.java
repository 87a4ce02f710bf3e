/*
 * Sends one flow donation to the server and shows the outcome. onPreExecute shows a progress
 * dialog. doInBackground builds a GET URL from AppState.phoneNumber, AppState.userId, the amount,
 * the encoded target number and the type. onPostExecute dismisses the dialog and, on success,
 * subtracts the amount from AppState.flowTotal. It then shows the server's message in an alert
 * whose buttons use DonationOkListener and DonationCancelListener.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;

/**
 * 流量捐赠任务类
 */
final class DonationTask extends AsyncTask<Object, Void, Object> {
	private int flowAmount;
	private String phone;
	/**
	 * Share type passed through from the activity's shareType.
	 */
	private int type;
	private ProgressDialog progressDialog;
	private Context context;
	
	public DonationTask(TrafficDonateActivity activity, Context context, int flowAmount, String phone, int type){
		this.activity = activity;
		this.flowAmount = flowAmount;
		this.phone = phone;
		this.type = type;
		this.context = context;
	}
	@Override
	protected Object doInBackground(Object... params) {
		// Only the target number is URL-encoded; the other values are appended as they are.
		String url = System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/flowDonationRelation.do?phone="+AppState.phoneNumber+"&userId="+AppState.userId+"&flow="+flowAmount+"&toImsidn="+Uri.encode(phone)+"&type="+type;
		Log.i("tag", url);
		return ClubApi.get(url);
	}

	@Override
	protected void onPostExecute(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		super.onPostExecute(response);
		progressDialog.dismiss();
		// A non-200 status shows the raw body as a toast, and no alert appears.
		if (response.getStatusCode() != 200) {
			Toast.makeText(context, response.getBody(), Toast.LENGTH_SHORT).show();
		} else {
			PropertyMap data = JsonParser.parseObject(response.getBody());
			// Boolean.parseBoolean is true only for "true" in any case, so a missing or other
			// status counts as failure.
			boolean status = Boolean.parseBoolean(data.get("status"));
			if(status){
				// For example, a flowTotal of 500 and an amount of 100 give 400, shown as "400M".
				AppState.flowTotal = AppState.flowTotal - flowAmount;
				activity.flowLabel.setText(AppState.flowTotal + "M");
			}
			new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage(data.get("msg"))
			.setPositiveButton("确定", new DonationOkListener(this, status))
			.setNegativeButton("取消", new DonationCancelListener(this))
			.create().show();
		}
	}
	
	final TrafficDonateActivity activity;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在分享中,请稍后......");
		progressDialog.show();
	}
	
}

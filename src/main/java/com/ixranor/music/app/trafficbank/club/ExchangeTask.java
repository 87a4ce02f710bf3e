/*
 * Converts traffic (shown in M) into gold coins with one server request. onPreExecute shows a
 * progress dialog, and doInBackground sends a GET with the phone, user id, flow and coin amount.
 * onPostExecute closes the dialog and applies a successful result to AppState, the current user
 * map and the screen. The dialog field is created in onPreExecute, so onPostExecute depends on
 * that call order.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.util.JsonParser;

import java.util.HashMap;

/**
 * 流量兑换
 * 
 */
final class ExchangeTask extends AsyncTask {

	final TrafficExchangeActivity activity;
	private Context context;
	ProgressDialog progressDialog;
	private int flow;
	private int goldCoin;

	public ExchangeTask(final TrafficExchangeActivity activity,
			Context parent, int flow, int goldCoin) {
		this.activity = activity;
		this.context = parent;
		this.flow = flow;
		this.goldCoin = goldCoin;
	}

	protected final Object doInBackground(Object[] params) {
		// The host comes from the "music.club.host" system property, with a built-in default when
		// that property is unset.
		String url = System.getProperty("music.club.host", "https://club.example:9443/client") + "/flowGift/saveFlowConvertGlod.do?phone="
				+ AppState.phoneNumber + "&userId=" + AppState.userId + "&flow="
				+ this.flow + "&goldCoin=" + this.goldCoin;
		return ClubApi.get(url);
	}

	protected final void onPostExecute(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		super.onPostExecute(response);
		progressDialog.dismiss();
		// A non-200 status shows the body as the message, including the 500, 504 and 505 codes
		// that HttpFetcher sets for I/O errors.
		if (response.getStatusCode() != 200) {
			Toast.makeText(context, response.getBody(), 0).show();
		} else {
			PropertyMap map = JsonParser.parseObject(response.getBody());
			// Boolean.valueOf returns false for a missing value or any text other than "true" (in
			// any case), so only that value applies the exchange locally.
			if (Boolean.valueOf(map.get("status"))) {
				this.activity.pointsInput.setText("");
				this.activity.amountInput.setText("");
				// Example: a total of 100M, an exchange of 30 and 15 coins with 0 held give 70M
				// and 15 coins.
				AppState.flowTotal = AppState.flowTotal - this.flow;
				AppState.goldCoin = AppState.goldCoin + this.goldCoin;

				JsonMap user = AppData.getCurrentUser();
				user.getMap().remove("GOLDCOIN");
				user.put("GOLDCOIN", AppState.goldCoin + "");

				// 更新
				this.activity.totalText.setText(AppState.flowTotal
						+ "M");
				this.activity.labelText.setText(AppState.goldCoin
						+ "");

				int val = AppState.goldCoin;
				HashMap p = AppData.getCurrentUser().getMap();
				p.remove("GOLDCOIN");
				p.put("GOLDCOIN", val + "");
			}
			Toast.makeText(context, map.get("msg"), 0).show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在兑换金币,请稍后.......");
		progressDialog.show();
	}
}

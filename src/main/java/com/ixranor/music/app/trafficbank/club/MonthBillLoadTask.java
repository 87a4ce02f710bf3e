/*
 * Fetches the user's monthly flow bill and fills five labels of AccountManageMonthbillActivity. A
 * loading dialog is shown on the parent activity before the GET and released once the result
 * arrives. A non-200 response shows its body as a toast instead.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.utils.ui.UiHelper;

import org.apache.http.HttpStatus;

/**
 * 加载流量账单
 */
final class MonthBillLoadTask extends AsyncTask<Object, Integer, Object> {
	com.ixranor.music.app.player.custom.LoadingDialog loadingDialog;

	MonthBillLoadTask(AccountManageMonthbillActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ClubApi.get(System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/queryMonthBill.do?userId=" + AppState.userId);
	}

	@Override
	protected void onPostExecute(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		super.onPostExecute(response);
		UiHelper.releasePlayer(loadingDialog);
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			PropertyMap responseData = JsonParser.parseObject(response.getBody());
			// Each label is the raw field text followed by M; the used and donated values get a
			// leading minus, so a dhFlow of 30 shows as "-30M".
			activity.totalView.setText(responseData.get("ycflow") + "M");
			activity.giftView.setText(responseData.get("crFlow") + "M");
			activity.usedView.setText("-" + responseData.get("dhFlow") + "M");
			activity.remainView.setText(responseData.get("jyFlow") + "M");
			activity.donateView.setText("-" + responseData.get("jzFlow") + "M");
		} else {
			// The toast uses the activity itself, while the loading dialog was created on its
			// parent.
			Toast.makeText(activity, response.getBody(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = UiHelper.createPlayer(activity.getParent());
	}

	final AccountManageMonthbillActivity activity;
}

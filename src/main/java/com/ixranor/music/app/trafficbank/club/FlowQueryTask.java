/*
 * Loads the user's traffic balance and gold coin count from the server and shows them on the
 * exchange screen. onPreExecute creates a loading dialog on the parent activity, and the
 * background GET is keyed by AppData.userId. onPostExecute releases the dialog, marks AppState
 * ready, and writes the parsed values into AppState and the two labels.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.utils.ui.UiHelper;

/**
 * 流量查询
 * 
 */
final class FlowQueryTask extends AsyncTask {
	final TrafficExchangeActivity activity;
	LoadingDialog loadingDialog;

	FlowQueryTask(TrafficExchangeActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		return ClubApi.get(System.getProperty("music.club.host", "https://club.example:9443/client") + "/flowGift/showFflowConvertGlod.do?userId="
				+ AppData.userId);
	}

	protected final void onPostExecute(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		super.onPostExecute(response);
		UiHelper.releasePlayer(loadingDialog);
		// Ready is set whatever the outcome, including a failed request.
		AppState.ready = true;
		if (response.getStatusCode() != 200) {
			Toast.makeText(this.activity.getParent(), response.getBody(), 0)
					.show();
		} else {
			PropertyMap map = JsonParser.parseObject(response.getBody());
			if (map.containsKey("error")) {
				Toast.makeText(
						this.activity.getParent(),
						this.activity.getResources().getString(
								R.string.invoker_error), 0).show();
			} else {
				// personFlowInfo holds JSON text that is parsed into a second map. A missing or
				// empty flow leaves the previous total and label unchanged.
				PropertyMap pmap = JsonParser.parseObject(map
						.get("personFlowInfo"));
				if (pmap != null) {
					String flowqq = pmap.get("flow");
					if (flowqq != null && !"".equals(flowqq)) {
						AppState.flowTotal = Integer.parseInt(pmap.get("flow"));
						this.activity.totalText.setText(AppState.flowTotal + "M");
					}

				}

				// A non-numeric goldCoin is only logged, so the label shows the earlier
				// AppState.goldCoin.
				try {
					AppState.goldCoin = Integer.parseInt(map.get("goldCoin"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				this.activity.labelText.setText(AppState.goldCoin
						+ "");
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		loadingDialog = UiHelper.createPlayer(this.activity.getParent());
	}

}

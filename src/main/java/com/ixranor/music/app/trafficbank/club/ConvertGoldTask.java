/*
 * Fetches the user's flow balance, gold-coin count and allowed donation amounts, then applies them
 * to a TrafficDonateActivity. onPreExecute shows a loading dialog on the parent activity, and
 * doInBackground sends a GET carrying AppState.userId. onPostExecute runs on the UI thread: it
 * releases the dialog, sets AppState.ready, then updates AppState.flowTotal, AppState.goldCoin,
 * the flow label and the amount spinner. A non-200 status shows the response body as a toast, and
 * a body with an "error" key shows the network-error string instead.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.util.JsonParser;
import com.ixranor.utils.ui.UiHelper;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 数据加载任务类
 */
final class ConvertGoldTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * Created in onPreExecute and released in onPostExecute.
	 */
	com.ixranor.music.app.player.custom.LoadingDialog loadingDialog;

	ConvertGoldTask(TrafficDonateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The host comes from the music.service.host system property, with a built-in default;
		// userId is appended without encoding.
		return ClubApi.get(System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/showFflowConvertGlod.do?userId=" + AppState.userId);
	}

	@Override
	protected void onPostExecute(Object result) {
		HttpResponse2 response = (HttpResponse2) result;
		super.onPostExecute(response);
		UiHelper.releasePlayer(loadingDialog);
		// Set before the status check, so it becomes true on failed requests as well.
		AppState.ready = true;
		if (response.getStatusCode() != HttpStatus.SC_OK) {
			Toast.makeText(activity.getParent(), response.getBody(), Toast.LENGTH_SHORT).show();
		} else {
			PropertyMap dataInfo = JsonParser.parseObject(response.getBody());
			if (dataInfo.containsKey("error")) {
				Toast.makeText(activity.getParent(), activity.getResources().getString(R.string.net_link_error), Toast.LENGTH_SHORT).show();
			} else {
				// personFlowInfo is a nested JSON object inside the response body.
				PropertyMap personFlowInfo = JsonParser.parseObject(dataInfo.get("personFlowInfo"));
				if (personFlowInfo != null) {
					String flow = personFlowInfo.get("flow");
					if (flow != null && !"".equals(flow)) {
						// For example, flow "500" sets flowTotal to 500 and the label to "500M".
						AppState.flowTotal = Integer.parseInt(personFlowInfo.get("flow"));
						activity.flowLabel.setText(AppState.flowTotal + "M");
					}
				}
				// goldCoin is expected to be an integer string; the current count is kept when it
				// is missing or not an integer.
				try {
					AppState.goldCoin = Integer.parseInt(dataInfo.get("goldCoin"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String takeLevel = dataInfo.get("takeLevel");
				JSONArray ja = null;
				try {
					// takeLevel must be a JSON array string, and each element's toString becomes
					// one spinner entry: [10,20] gives "10" and "20". On JSONException the spinner
					// keeps its previous adapter.
					ja = new JSONArray(takeLevel);
					String[] levels = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						levels[i] = ja.get(i).toString();
					}
					ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(activity.getParent(), android.R.layout.simple_spinner_item, levels);
					typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					activity.flowSizeSpinner.setAdapter(typeAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = UiHelper.createPlayer(activity.getParent());
	}

	final TrafficDonateActivity activity;
}

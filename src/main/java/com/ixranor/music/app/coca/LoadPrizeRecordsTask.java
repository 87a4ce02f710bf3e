/*
 * Fetches prize-winning records into activity.downloadTasks and renders each as a row in
 * activity.listPanel. onPreExecute shows a loading message and creates or empties the list, and
 * loadPrizeRecords fills it from a JSON array on the background thread. onPostExecute then draws
 * the rows, an empty message, or an error message with a retry button holding a fresh task, since
 * an AsyncTask runs only once.
 */
package com.ixranor.music.app.coca;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.coca.model.PrizeRecord;

/**
 * 加载客户端中奖记录
 */
public final class LoadPrizeRecordsTask extends AsyncTask<Object, Integer, Boolean> {

	final CocaActivity activity;
	
	public LoadPrizeRecordsTask(CocaActivity cocaActivity) {
		activity = cocaActivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loadPrizeRecords();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			List<PrizeRecord> entries = activity.downloadTasks;
			if (entries != null && entries.size() > 0) {
				activity.listPanel.removeAllViews();
				int len = entries.size();
				
				for (int i = 0; i < len; i++) {
					PrizeRecord entry = entries.get(i);
					// Each record inflates its own row layout, whose four text views are filled
					// with code, phone, creation time and a count.
					View itemView = activity.getLayoutInflater().inflate(2130903128, null);
					TextView codeText = (TextView) itemView.findViewById(2131231086);
					TextView phoneText = (TextView) itemView.findViewById(2131231087);
					TextView timeText = (TextView) itemView.findViewById(2131231088);
					TextView countText = (TextView) itemView.findViewById(2131231089);
					codeText.setText(entry.getCode());
					phoneText.setText(entry.getPhone());
					timeText.setText(entry.getCreateTime());
					// The count column is "1" for every record, and the prize name and seller name
					// parsed into the record are not displayed.
					countText.setText("1");
					activity.listPanel.addView(itemView,
							new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
					// Spacers go only between rows, so three records give three rows and two
					// spacer views.
					if (i < len - 1) {
						activity.listPanel.addView(activity.createEmptyView(),
								new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));
					}
				}
			} else {
				CocaActivity.instance.showMessage(activity.listPanel,
						activity.getResources().getString(2131362027));
			}
		} else {
			CocaActivity.instance.showMessage(activity.listPanel,
					activity.getResources().getString(2131362028));
			CocaActivity.instance.addRetryButton(activity.listPanel,
					new LoadPrizeRecordsTask(activity));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CocaActivity.instance.showMessage(activity.listPanel,
				activity.getResources().getString(2131362026));
		// The existing list is reused when present, so the background thread appends to the same
		// object that onPostExecute later reads.
		if (activity.downloadTasks == null) {
			activity.downloadTasks = new ArrayList<PrizeRecord>();
		} else {
			activity.downloadTasks.clear();
		}
	}

	/**
	 * 从网络加载中奖记录。
	 */
	private Boolean loadPrizeRecords() {
		boolean result = false;
		NetConfig.getCrashHandler();
		String url = ApiUrls.prizelistUrl();
		HashMap cache = MusicApi.cache;
		HttpResult httpResult = HttpGeter.fetchResponse(url, 0);
		// Success depends only on a 200 status, so a body that is not a JSON array leaves the list
		// empty and leads to the empty message.
		if (httpResult != null && httpResult.getStatusCode() == 200) {
			JSONArray jsArr = null;
			try {
				jsArr = new JSONArray(httpResult.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (jsArr != null) {
				int len = jsArr.length();
				for (int i = 0; i < len; i++) {
					try {
						JSONObject object = jsArr.getJSONObject(i);
						PrizeRecord entry = new PrizeRecord(object.getString("phone"),
								object.getString("code"),
								object.getString("ctime"),
								object.getString("prizename"),
								object.getString("sellname"));
						// A record missing any of the five fields is dropped without logging,
						// while the remaining records still load.
						activity.downloadTasks.add(entry);
					} catch (JSONException e){

	                }
				}
			}
			result = true;
		}
		return result;
	}
}

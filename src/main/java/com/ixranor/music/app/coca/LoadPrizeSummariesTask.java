/*
 * Fetches the prize summary list into activity.queuedItems and renders each entry as a row in
 * activity.bottomPanel. onPreExecute shows a loading message and creates or empties the list, and
 * loadPrizeSummaries fills it from a JSON array on the background thread. onPostExecute then draws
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
import com.ixranor.music.app.coca.bean.FlowGiftBean;

/**
 * 加载客户端中奖列表
 */
public final class LoadPrizeSummariesTask extends AsyncTask<Object, Integer, Boolean> {

	final CocaActivity activity;
	
	public LoadPrizeSummariesTask(CocaActivity cocaActivity) {
		activity = cocaActivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loadPrizeSummaries();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			List<FlowGiftBean> entries = activity.queuedItems;
			if (entries != null && entries.size() > 0) {
				activity.bottomPanel.removeAllViews();
				int len = entries.size();
				
				for (int i = 0; i < len; i++) {
					FlowGiftBean entry = entries.get(i);
					// Each row shows seller name, prize name and tnumber, while the parsed snumber
					// is not displayed.
					View itemView = activity.getLayoutInflater().inflate(2130903127, null);
					TextView sellNameText = (TextView) itemView.findViewById(2131231083);
					TextView prizeNameText = (TextView) itemView.findViewById(2131231084);
					TextView totalText = (TextView) itemView.findViewById(2131231085);
					sellNameText.setText(entry.getSellname());
					prizeNameText.setText(entry.getPrizename());
					totalText.setText(entry.getTnumber());
					activity.bottomPanel.addView(itemView,
							new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
					// Spacers go only between rows, so four entries give four rows and three
					// spacer views.
					if (i < len - 1) {
						activity.bottomPanel.addView(activity.createEmptyView(),
								new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));
					}
				}
			} else {
				CocaActivity.instance.showMessage(activity.bottomPanel,
						activity.getResources().getString(2131362027));
			}
		} else {
			CocaActivity.instance.showMessage(activity.bottomPanel,
					activity.getResources().getString(2131362028));
			CocaActivity.instance.addRetryButton(activity.bottomPanel,
					new LoadPrizeSummariesTask(activity));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CocaActivity.instance.showMessage(activity.bottomPanel,
				activity.getResources().getString(2131362026));
		// The existing list is reused when present, so the background thread appends to the same
		// object that onPostExecute later reads.
		if (activity.queuedItems == null) {
			activity.queuedItems = new ArrayList<FlowGiftBean>();
		} else {
			activity.queuedItems.clear();
		}
	}

	/**
	 * 从网络加载中奖列表。
	 */
	private Boolean loadPrizeSummaries() {
		boolean result = false;
		NetConfig.getCrashHandler();
		String url = ApiUrls.changelistUrl();
		HashMap cache = MusicApi.cache;
		HttpResult httpResult = HttpGeter.fetchResponse(url, 0);
		// Success depends only on a 200 status, so a body that is not a JSON array leaves the list
		// empty and leads to the empty message.
		if (httpResult != null && httpResult.getStatusCode() == 200) {
			JSONArray jsArr = null;
			try {
				jsArr = new JSONArray(httpResult.getContent());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsArr != null) {
				int len = jsArr.length();
				for (int i = 0; i < len; i++) {
					try {
						JSONObject object = jsArr.getJSONObject(i);
						FlowGiftBean entry = new FlowGiftBean(object.getString("sellname"),
								object.getString("prizename"),
								object.getString("tnumber"), 
								object.getString("snumber"));
						// A malformed element is logged and skipped, while the remaining elements
						// still load.
						activity.queuedItems.add(entry);
					} catch (JSONException e){
	                    e.printStackTrace();
	                }
				}
			}
			result = true;
		}
		return result;
	}
}

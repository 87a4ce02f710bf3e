/*
 * Loads the downloadable app list into activity.finishedItems and renders one row per item into
 * activity.emptyPanel. onPreExecute shows a loading message, loadAppList fetches and parses on the
 * background thread, and onPostExecute draws rows, an empty message, or an error with a retry
 * button. Along the way it resubmits saved finished-download URLs through SaveDownloadStatusTask
 * and sets activity.currentTab, which the download listeners check before any download.
 */
package com.ixranor.music.app.coca;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.data.AppData;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.coca.model.AppItem;

/**
 * 加载客户端应用列表
 *
 */
public final class LoadAppListTask extends AsyncTask<Object, Integer, Boolean> {

	final CocaActivity activity;
	
	public LoadAppListTask(CocaActivity cocaActivity) {
		activity = cocaActivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loadAppList();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			List<AppItem> entries = activity.finishedItems;
			if (entries != null && entries.size() > 0) {
				activity.emptyPanel.removeAllViews();
				int len = entries.size();
				
				for (int i = 0; i < len; i++) {
					activity.emptyPanel.addView(activity.createItemView(i, entries.get(i)),
							new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
				}
			} else {
				// Reached when the response was 200 but no item was parsed, including a body that
				// failed to parse.
				CocaActivity.instance.showMessage(activity.emptyPanel,
						activity.getResources().getString(2131362027));
			}
		} else {
			CocaActivity.instance.showMessage(activity.emptyPanel,
					activity.getResources().getString(2131362028));
			// The retry button gets a new task instance because an AsyncTask can be executed only
			// once.
			CocaActivity.instance.addRetryButton(activity.emptyPanel,
					new LoadAppListTask(activity));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CocaActivity.instance.showMessage(activity.emptyPanel,
				activity.getResources().getString(2131362026));
		// A fresh list is assigned, so items from an earlier run are not part of this run's
		// result.
		activity.finishedItems = new ArrayList<AppItem>();
	}

	/**
	 * 从网络加载可供下载的手机应用列表，并重新提交已下载完成的地址。
	 */
	private Boolean loadAppList() {
		boolean result = false;
		NetConfig.getCrashHandler();
		String userId = AppData.userId;
		String url = ApiUrls.packageListUrl(userId);
		HashMap cache = MusicApi.cache;
		HttpResult httpResult = HttpGeter.fetchResponse(url, 0);
		SharedPreferences preferences = activity.preferences;
		String downloadUrls = preferences.getString("coca_download_finish_urls", "");
		// Saved URLs are separated by semicolons, and each waits 3 seconds before its
		// SaveDownloadStatusTask runs with the URL and its index, so two saved URLs delay the
		// result by 6 seconds.
		if (!"".equals(downloadUrls)) {
			activity.finishUrls = downloadUrls.split(";");
			for (int j = 0; j < activity.finishUrls.length; j++) {
				Thread downloadThread = Thread.currentThread();
				try {
					downloadThread.sleep(3000);
					new SaveDownloadStatusTask(activity).execute(activity.finishUrls[j], j + "");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Success depends only on a 200 status, so a missing or unparseable body still returns
		// true and leads to the empty message.
		if (httpResult != null && httpResult.getStatusCode() == 200) {
			if (httpResult.getContent() != null) {
				JSONArray jsArr = null;
				try {
					JSONObject jsObject = new JSONObject(httpResult.getContent());
					String items = jsObject.getString("flowPageList");
					// isgzdx is read after flowPageList but before jsArr is assigned, so a missing
					// isgzdx throws, leaves jsArr null and discards the whole list.
					activity.currentTab = jsObject.getInt("isgzdx");
					jsArr = new JSONArray(items);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsArr != null) {
					activity.finishedItems.clear();
					int len = jsArr.length();
					for (int i = 0; i < len; i++) {
						try {
							JSONObject object = jsArr.getJSONObject(i);
							// An element missing any of these fields throws JSONException and is
							// skipped, while the remaining elements still load.
							AppItem entry = new AppItem(object.getInt("UNID"),
									object.getString("PACKAGE_NAME"),
									object.getString("IMG_URL"),
									object.getString("FILE_URL"),
									object.getInt("FILE_SIZE"),
									object.getInt("ORDERS"),
									object.getString("REMARK"),
									object.getString("DOWNLOAD_TIMES"),
									object.getInt("TYPE"),
									object.getString("FILE_NAME"),
									Integer.parseInt(object.getString("ISDOWN")));
							activity.finishedItems.add(entry);
						} catch (JSONException e1) {
		                    e1.printStackTrace();
		                }
					}
				}
			}
			result = true;
		}
		return result;
	}
}

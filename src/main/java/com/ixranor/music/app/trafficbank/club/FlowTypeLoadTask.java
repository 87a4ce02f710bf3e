/*
 * Loads one page of download items for a flow type and appends a view per item to the activity's
 * container. activity.isRunning is false while the task runs and is set true only when a non-empty
 * page is added. An empty page sets activity.retryCount to -1, the value this task sends as
 * pageNum.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.ixranor.http.NetConfig;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.club.model.FlowType;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class FlowTypeLoadTask extends AsyncTask<FlowType, Void, HttpResponse2> {
	final TrafficStoreDownloadActivity activity;
	private String errorMessage;

	FlowTypeLoadTask(TrafficStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpResponse2 doInBackground(FlowType... params) {
		HttpResponse2 resp = null;
		if (params != null && params.length > 0) {
			// The host comes from the music.service.host system property, falling back to a
			// built-in default; activity.retryCount is sent as the page number.
			String url = System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/flowTypeDeatail.do?typeId="
					+ params[0].getTypeId()
					+ "&pageNum=" + activity.retryCount;
			resp = NetConfig.queryTrafficBank(url);
			if (resp.getStatusCode() != 200) {
				// A non-200 body is kept as the error text and shown as a toast in onPostExecute.
				errorMessage = resp.getBody();
			}
		}
		return resp;
	}

	@Override
	protected void onPostExecute(HttpResponse2 result) {
		super.onPostExecute(result);
		activity.loadingDialog.hide();
		if (errorMessage != null) {
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
		if (result != null && result.getStatusCode() == 200) {
			PropertyMap map = JsonParser.parseObject(result.getBody());
			if (map != null) {
				List<PropertyMap> maps = JsonParser.parseArray(map
						.get("flowDetailList"));
				if (maps.size() > 0) {
					List<DownloadItem> items = new ArrayList<DownloadItem>();
					// Fields are parsed on the UI thread; a missing or non-numeric UNID,
					// down_times or package_size makes parseInt or parseLong throw.
					for (PropertyMap item : maps) {
						items.add(new DownloadItem(
								Integer.parseInt(item.get("UNID")), item
										.get("img_url"), item.get("url"), item
										.get("name"), item.get("file_name"),
								item.get("description"), Integer.parseInt(item
										.get("down_times")), Long
										.parseLong(item.get("package_size"))));
					}
					// Height 0 with weight 1 lets the scroll view take the space left in its
					// LinearLayout parent.
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
					lp.weight = 1.0F;
					activity.scrollView.setLayoutParams(lp);
					for (int i = 0, len = items.size(); i < len; i++) {
						View releaseItem = activity.releaseItems(items.get(i));
						activity.container.addView(releaseItem,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					}
					activity.isRunning = true;
				} else {
					activity.retryCount = -1;// 没有更多数据,重新设置页数
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.isRunning = false;
		activity.loadingDialog.showLoading();
	}
}

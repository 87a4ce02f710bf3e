package com.ixranor.music.app.coca;

import android.os.AsyncTask;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 加载月流量套餐列表，显示在第一个标签的详情区(detailPanel)
 */
public final class LoadPackageTask extends AsyncTask<Object, Integer, Boolean> {

	final CocaActivity activity;

	public LoadPackageTask(CocaActivity cocaActivity) {
		activity = cocaActivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		SongListResult result = MusicApi.getSongList(ApiUrls.gprsPackageUrl());
		if (result == null || result.getCode() != 200) {
			return false;
		}
		activity.pendingItems.addAll(result.getSongs());
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			List<JsonMap> entries = activity.pendingItems;
			if (entries.size() > 0) {
				activity.detailPanel.removeAllViews();
				for (JsonMap entry : entries) {
					TextView nameText = new TextView(activity);
					nameText.setText(entry.getString("gprs_packet_name"));
					activity.detailPanel.addView(nameText,
							new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
			} else {
				CocaActivity.instance.showMessage(activity.detailPanel,
						activity.getResources().getString(2131362027));
			}
		} else {
			CocaActivity.instance.showMessage(activity.detailPanel,
					activity.getResources().getString(2131362028));
			// An AsyncTask cannot be executed twice, so the retry gets a new task.
			CocaActivity.instance.addRetryButton(activity.detailPanel, new LoadPackageTask(activity));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CocaActivity.instance.showMessage(activity.detailPanel,
				activity.getResources().getString(2131362026));
		if (activity.pendingItems == null) {
			activity.pendingItems = new ArrayList();
		} else {
			activity.pendingItems.clear();
		}
	}
}

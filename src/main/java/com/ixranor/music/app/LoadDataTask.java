/*
 * Background task that builds a page-click URL from the first argument and the current user id,
 * then fetches it with one retry; nothing here uses the returned result.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 第一次加载数据的task
 */
public final class LoadDataTask extends AsyncTask<String, Integer, Object> {

	final BaseActivity activity;

	public LoadDataTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(String... params) {
		String url = ApiUrls.pageClickUrl(params[0], AppData.userId);
		return MusicApi.fetchParsedWithRetry(url, 1);
	}
}

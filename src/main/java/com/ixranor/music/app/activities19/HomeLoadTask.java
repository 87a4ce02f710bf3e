package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 加载期数列表，结果交给Active19Home.onResult
 */
final class HomeLoadTask extends AsyncTask<String, Void, Object> {

	final Active19Home home;
	final boolean isForceGet;

	HomeLoadTask(Active19Home home, boolean isForceGet) {
		this.home = home;
		this.isForceGet = isForceGet;
	}

	@Override
	protected final Object doInBackground(String... params) {
		return MusicApi.getSongList(ApiUrls.bet19ListUrl(home.timeoutSeconds));
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		home.onResult("taskLoader", result);
	}
}

/*
 * Background task that reports an ad click to the click URL for the current user.
 */
package com.ixranor.component.view;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 广告点击请求任务
 * 
 */
final class AdsRequestTask extends AsyncTask {

	final AdsLayout layout;

	public AdsRequestTask(AdsLayout adsLayout) {
		this.layout = adsLayout;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params is cast to String[], so execute must be given a String array whose first element
		// is the ad id.
		return MusicApi.fetchParsedWithRetry(ApiUrls.adsClickUrl(((String[]) params)[0], AppData.userId, "1"), 1);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

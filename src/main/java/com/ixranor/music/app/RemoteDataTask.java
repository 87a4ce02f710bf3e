/*
 * Requests the logout URL in the background and returns the raw response; with no onPostExecute
 * override, this class does nothing with the result.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class RemoteDataTask extends AsyncTask {
	final MainGroup mainGroup;

	public RemoteDataTask(MainGroup mainGroup) {
		this.mainGroup = mainGroup;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.fetchRaw(ApiUrls.logoutUrl());
	}
}

/*
 * Reports a club item click in the background by building an ad-click URL for the current user and
 * fetching it.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class ActivityStatTask extends AsyncTask
{
	final ClubActivity activity;
	

	public ActivityStatTask(ClubActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// Expects the activity id string as the first argument passed to execute.
		String id = ((String)params[0]);
		String url = ApiUrls.adsClickUrl(id, AppData.userId, 
				"2");
		return MusicApi.fetchParsedWithRetry(url, 1);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}

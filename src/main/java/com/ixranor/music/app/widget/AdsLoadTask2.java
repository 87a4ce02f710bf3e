/*
 * Background task that builds ApiUrls.adsClickUrl from its first argument, AppData.userId and "1",
 * then returns MusicApi.fetchParsedWithRetry's result with a retry count of 1.
 */
package com.ixranor.music.app.widget;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class AdsLoadTask2 extends AsyncTask {

	final AdsView ads;
	
	public AdsLoadTask2(final AdsView v) {
		super();
		ads = v;
	}
	
	@Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
    protected final Object doInBackground(final Object... args) {
        // The cast needs the argument array itself to be a String[].
        return MusicApi.fetchParsedWithRetry(ApiUrls.adsClickUrl(((String[])args)[0], AppData.userId, "1"), 1);
    }
	
}

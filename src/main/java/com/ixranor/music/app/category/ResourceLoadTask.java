/*
 * In the background, requests the view-log URL for the id given at construction. With no
 * onPostExecute, the response is not read.
 */
package com.ixranor.music.app.category;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class ResourceLoadTask extends AsyncTask {
    final ClassDetailFlipper flipper;
    /**
     * Holds the picType value passed to the constructor.
     */
    private int resourceId;
    
    public ResourceLoadTask(ClassDetailFlipper flipper, int picType) {
        this.flipper = flipper;
        this.resourceId = picType;
    }
    
	@Override
	protected final Object doInBackground(Object[] params) {
		return MusicApi.fetchRaw(ApiUrls.viewLogUrl(resourceId));
	}
}

/*
 * Download listener for a zip file that acts only on completion. When the result's text parses to
 * 1, it shows the button and, if the activity is still alive, opens the file manager at the
 * package name. Progress and errors have no effect.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.Button;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.utils.ui.UiHelper;

final class ZipDownloadCallback implements DownloadListener2 {

    final TrafficStoreDownloadActivity activity;
    private final Button button;
	private final String fileName;

    ZipDownloadCallback(TrafficStoreDownloadActivity trafficstoredownloadactivity, Button button1, String fileName) {
        super();
        this.activity = trafficstoredownloadactivity;
        this.button = button1;
        this.fileName = fileName;
    }

    @Override
    public final void onProgress(long l, long l1) {
    }

    @Override
    public final void onComplete(Object obj, Object obj1) {
        // The result's toString must be an integer string, since any other text makes parseInt
        // throw.
        if(obj1 != null && Integer.parseInt(obj1.toString()) == 1) {
            button.setVisibility(View.VISIBLE);
            if(!UiHelper.isActivityGone(activity)){
            	// The package name is the file name before ".zip", so "pack.zip" gives "pack".
            	int i = fileName.indexOf(".zip");
            	String packName = fileName.substring(0, i);
            	UiHelper.openFileManager(activity.context,packName);
            }
        }
    }

    @Override
    public final void onError(Object obj, Throwable throwable) {
    
    }
}

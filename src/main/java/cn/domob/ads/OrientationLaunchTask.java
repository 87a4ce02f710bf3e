/*
 * Runnable that copies the first video's id and progress map onto the host view, switches the host
 * Activity to landscape, and opens a dialog that plays the video.
 */
package cn.domob.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.domob.ui.DialogContentView;

final class OrientationLaunchTask implements Runnable {
	final VideoAdView host;
	final VideoResponse info;
	final String url;

	OrientationLaunchTask(VideoAdView host, VideoResponse info, String url) {
		this.host = host;
		this.info = info;
		this.url = url;
	}

	public final void run() {
		// impMin must be a decimal integer string, or parseInt throws out of run.
		int length = Integer.parseInt(this.info.getFirstVideoInfo()
				.getImpMin());
		VideoAdView.logger.getClass();
		this.host.resourceId = this.info.getFirstVideoInfo().getVideoId();
		this.host.monitorUrls = this.info.getFirstVideoInfo()
				.getImpProgressMap();
		((Activity) this.host.context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DialogContentView dialog = new DialogContentView(this.host.context,
				this.url, length, this.info.getFirstVideo(), this.host,
				this.host.landingUrl + this.host.unitName);
		// monitorUrls was set above, so the dialog gets the map from this response's first video.
		dialog.show(VideoAdView.parseMonitorUrls(this.host.monitorUrls), this.host);
	}
}

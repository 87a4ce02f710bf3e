/*
 * Switches a finished download row to an install action on the UI thread. It reads the package
 * name from the downloaded archive. When the archive parses, it reports the finish to the music
 * API with the completion key and that name. It then sets the install background and label, and
 * makes both the button and the status text open the file manager at the APK path.
 */
package com.ixranor.music.app.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class InstallCompleteRunnable implements Runnable {
	final DownloadProgressCallback callback;
	private final Object apkPath;
	private final Object packageTag;
	private final Button actionButton;
	private final TextView statusView;

	InstallCompleteRunnable(final DownloadProgressCallback downloadprogresscallback, final Object other,
			final Object key, final Button button, final TextView textview) {
		callback = downloadprogresscallback;
		apkPath = other;
		packageTag = key;
		actionButton = button;
		statusView = textview;
	}

	@Override
	public final void run() {
		// A file that does not parse as a package gives null here; the report is then skipped, but
		// the row still turns to install.
		PackageInfo packageInfo = callback.activity.getPackageManager().getPackageArchiveInfo("" + apkPath, 
				PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			String packageName = packageInfo.applicationInfo.packageName;
			MusicApi.fetchParsed(ApiUrls.appDownFinishUrl("" + packageTag, packageName));
		}
		actionButton.setBackgroundResource(2130837610);
		statusView.setText("安装");
		actionButton.setOnClickListener(new InstallButtonClickListener(this, apkPath));
		statusView.setOnClickListener(new InstallTextClickListener(this, apkPath));
	}
}

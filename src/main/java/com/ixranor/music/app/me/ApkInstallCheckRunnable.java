/*
 * Runs after an APK download finishes in the download list. It reads the package name from the
 * archive and reports the finished download to the music API with the tag and that name. It then
 * finds the row whose holderMap key equals the file's byte length and turns that row's button into
 * an install action.
 */
package com.ixranor.music.app.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

import java.io.File;

final class ApkInstallCheckRunnable implements Runnable {
	final DownloadProgressListener listHolder;
	private final Object apkPath;
	private final Object packageTag;

	ApkInstallCheckRunnable(final DownloadProgressListener listHolder, final Object packageName, final Object tag) {
		this.listHolder = listHolder;
		apkPath = packageName;
		this.packageTag = tag;
	}

	@Override
	public final void run() {
		// getPackageArchiveInfo gives null for a file it cannot parse as a package; the report is
		// then skipped, but the row is still switched to install.
		PackageInfo packageInfo = listHolder.adapter.activity.getPackageManager().getPackageArchiveInfo("" + apkPath, 
				PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			String packageName = packageInfo.applicationInfo.packageName;
			MusicApi.fetchParsed(ApiUrls.appDownFinishUrl("" + packageTag, packageName));
		}
		File tempApkFile = new File("" + apkPath);
		if (listHolder.adapter.holderMap.containsKey(Long.valueOf(tempApkFile.length()))) {
			ViewHolder holder = (ViewHolder) listHolder.adapter.holderMap.get(Long.valueOf(tempApkFile.length()));
			holder.actionButton.setBackgroundResource(2130837610);
			holder.statusView.setText("安装");
			holder.actionButton.setOnClickListener(new ApkInstallClickListener(this, apkPath));
		}
    }
}

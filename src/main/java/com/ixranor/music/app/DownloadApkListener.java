/*
 * Runs when the user accepts an update. It reuses an already downloaded music.apk if its version
 * name matches the server version. Otherwise it starts a download through MainGroup.startDownload:
 * mode 1 when external storage is mounted and /sdcard exists, mode 2 when the data partition has
 * more than 5 MB free. If neither holds, it shows the no-sdcard toast.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.common.file.FileUtils;
import com.ixranor.utils.ui.UiHelper;

final class DownloadApkListener implements DialogInterface.OnClickListener {
	final MainGroup mainGroup;
	String downloadUrl = null;
	String serverVersion;

	public DownloadApkListener(MainGroup mainGroup, String url, String version) {
		this.mainGroup = mainGroup;
		downloadUrl = url;
		serverVersion = version;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// When settings exists, first_unzip_key is set to true and committed before any download
		// decision is made.
		if(mainGroup.settings!=null){
			SharedPreferences.Editor editor = mainGroup.settings.edit();
			editor.putBoolean("first_unzip_key", true);
			editor.commit();
		}
		mainGroup.dataHelper = new FileUtils();
		String dirName = AppEnvironment.getStorageDir();
		String fileName = dirName + "/music.apk";
		File file = new File(fileName);
		if (file.exists()) {
			PackageManager pm = mainGroup.getPackageManager();
			// getPackageArchiveInfo returns null for a file it cannot read as a package, so a
			// broken or partial file falls through to a fresh download.
			PackageInfo info = pm.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
			String bugVersoin = null;
			if (info != null) {
				bugVersoin = info.versionName;
				if (serverVersion.equals(bugVersoin)) {
					UiHelper.openFileManager(mainGroup, fileName);
					return;
				}
			}
		}

		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			FileUtils fileUtils = mainGroup.dataHelper;
			boolean hasExternalCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && FileUtils.exists2("/sdcard");
			if (hasExternalCard) {
				MainGroup.startDownload(mainGroup, downloadUrl, 1);
			} else {
				StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
				@SuppressWarnings("deprecation")
				int nAvailaBlock = statFs.getAvailableBlocks();
				// Free bytes are available blocks times block size, computed as long so large
				// partitions do not overflow int; for example 3,000 blocks of 4,096 bytes give
				// 12,288,000.
				long nSDFreeSize = (long) nAvailaBlock * statFs.getBlockSize();
				String filenames = mainGroup.getFilesDir().getPath();
				// activeUrl points at the files-directory copy of music.apk before startDownload
				// is called with mode 2.
				mainGroup.activeUrl = filenames + "/music.apk";

				// 1024 * 1024 * 5 is 5,242,880 bytes, so 12,288,000 free starts a mode 2 download,
				// while 1,000 blocks of 4,096 (4,096,000) show the toast instead.
				if (nSDFreeSize > 1024 * 1024 * 5) {
					MainGroup.startDownload(mainGroup, downloadUrl, 2);
				} else {
					Toast.makeText(mainGroup, R.string.no_sdcard, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			@SuppressWarnings("deprecation")
			int nAvailaBlock = statFs.getAvailableBlocks();
			long nSDFreeSize = (long) nAvailaBlock * statFs.getBlockSize();
			String filenames = mainGroup.getFilesDir().getPath();
			mainGroup.activeUrl = filenames + "/music.apk";

			if (nSDFreeSize > 1024 * 1024 * 5) {
				MainGroup.startDownload(mainGroup, downloadUrl, 2);
			} else {
				Toast.makeText(mainGroup, R.string.no_sdcard, Toast.LENGTH_LONG).show();
			}

		}

	}
}

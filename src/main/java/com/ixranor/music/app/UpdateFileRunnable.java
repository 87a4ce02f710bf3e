/*
 * Downloads each file listed in owner.jsonList into owner.tempDir. If every step succeeded, it
 * moves tempDir to clientDir and saves the new check value under web_check_mv. owner.active is the
 * shared success flag and is ANDed with each download result, so it must be true on entry. Once it
 * turns false, the && short-circuits, so later entries are not downloaded and the move never
 * happens.
 */
package com.ixranor.music.app;

import java.io.File;
import java.io.IOException;

import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.music.app.trafficbank.util.FileUtils;
import com.ixranor.utils.webview.FileDownloader;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateFileRunnable implements Runnable {
	final UpdateCheckTask updateTask;
	private final String webCheckValue;

	UpdateFileRunnable(UpdateCheckTask updateTask, final String uv) {
		this.updateTask = updateTask;
		webCheckValue = uv;
	}

	@Override
	public final void run() {
		int jsonList_length = updateTask.owner.jsonList.length();

		for (int i = 0; i < jsonList_length; ++i) {
			try {
				JSONObject jsonobject = updateTask.owner.jsonList.getJSONObject(i);
				String file = System.getProperty("music.appserver.host", "https://www.appserver.example:9443/client") + File.separator + jsonobject.getString("downfile");
				String locfile = jsonobject.getString("locafile");
				// locafile is split at its last '/': js/app.js gives subDir js/ and fname app.js,
				// while a name without '/' gives an empty subDir and the whole name.
				String subDir = locfile.substring(0, locfile.lastIndexOf("/") + 1);
				String fname = locfile.substring(locfile.lastIndexOf("/") + 1);
				String baseDir = String.valueOf(updateTask.owner.tempDir);
				// An entry that resolves outside tempDir is not downloaded and marks the whole
				// update as failed.
				if (!isWithinDir(baseDir, baseDir + subDir, fname)) {
					updateTask.owner.active = false;
					AppLogger.writeLog("CheckWebUpdate", "isUpdateSuccess : " + fname + " flag--->" + updateTask.owner.active);
					continue;
				}
				updateTask.owner.active = (updateTask.owner.active && (FileDownloader.download(file, updateTask.owner.tempDir + subDir, fname)));
				AppLogger.writeLog("CheckWebUpdate", "isUpdateSuccess : " + fname + " flag--->" + updateTask.owner.active);
			} catch (JSONException e) {
				updateTask.owner.active = false;
				e.printStackTrace();
			}
		}

		if (updateTask.owner.active && FileUtils.moveDirectory(updateTask.owner.tempDir, updateTask.owner.clientDir)) {
			updateTask.owner.settings.edit().putString("web_check_mv", webCheckValue).commit();
			AppLogger.writeLog("MainGroup", "update successed uv=" + webCheckValue);
		}

	}

	/**
	 * Canonical paths resolve .. and links, so a path like tmp/../x lands outside the base. Adding
	 * the separator to the prefix stops /base from matching /base2/x. Any IOException counts as
	 * outside.
	 */
	private static boolean isWithinDir(String baseDir, String dir, String name) {
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			String targetPath = new File(dir, name).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}

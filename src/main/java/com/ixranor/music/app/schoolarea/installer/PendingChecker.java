/*
 * Makes one pass over AppInstaller.pendingInstalls. A package that is now installed gets
 * onSuccess(true) on the callback registered under its APK path, any other package gets onFailure,
 * and every entry is removed either way.
 */
package com.ixranor.music.app.schoolarea.installer;

import com.ixranor.music.app.schoolarea.apkmanager.CallbackRegistry;
import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;
import com.ixranor.music.download.DownloadException;

import java.util.ArrayList;

/**
 * 检查等待中的应用是否已安装，并通知对应回调
 */
final class PendingChecker implements Runnable {
	@Override
	public final void run() {

		// Iterates over a copy of the keys because entries are removed inside the loop. Removing
		// while iterating keySet itself would throw ConcurrentModificationException.
		for (String id : new ArrayList<String>(
				AppInstaller.pendingInstalls.keySet())) {

			String packageName = id;
			if (AppInstaller.isInstalled(packageName)) {
				TaskCallback callback = CallbackRegistry
						.removeCallback((String) AppInstaller.pendingInstalls
								.get(id));
				if (callback != null) {
					callback.onSuccess(true);
				}
				AppInstaller.pendingInstalls.remove(id);
			} else {
				String apkPath = (String) AppInstaller.pendingInstalls.get(id);
				TaskCallback callback = CallbackRegistry.removeCallback(apkPath);
				if (callback != null) {
					new DownloadException(apkPath);
					callback.onFailure();
				}
				AppInstaller.pendingInstalls.remove(id);
			}
		}
	}
}

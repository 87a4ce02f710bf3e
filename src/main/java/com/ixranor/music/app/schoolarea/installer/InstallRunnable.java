/*
 * Runs on its own thread to start the system package installer for one APK path, at most once
 * while that path is registered. It records id to path in AppInstaller.pendingInstalls and
 * registers the callback under the path before the activity starts. If the launch throws, the
 * catch therefore finds the callback and reports onFailure.
 */
package com.ixranor.music.app.schoolarea.installer;

import android.content.Intent;
import android.net.Uri;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.schoolarea.apkmanager.CallbackRegistry;
import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;

import java.io.File;

/**
 * 安装，启动安装界面，并添加回调
 */
final class InstallRunnable  implements Runnable {
	private final String apkPath;
	private final String id;
	private final TaskCallback callback;

	InstallRunnable(String apkPath, String id, TaskCallback callback) {
		this.apkPath = apkPath;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// A path that is already registered is skipped, and the new callback is never called.
			if (!CallbackRegistry.hasCallback(apkPath)) {
				AppInstaller.pendingInstalls.put(id, apkPath);
				CallbackRegistry.putCallback(apkPath, callback);	
				Uri uri = Uri.fromFile(new File(apkPath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// NEW_TASK is required when starting an activity from a context that is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppEnvironment.getContext().startActivity(intent);
			}
		} catch (Throwable cause) {
			TaskCallback registered = CallbackRegistry.removeCallback(apkPath);
			if (registered != null) {
				registered.onFailure();
			}
		}
	}
}

/*
 * Process-wide static map from a string key (the APK path, in InstallRunnable and PendingChecker)
 * to the TaskCallback waiting for that task's outcome.
 */
package com.ixranor.music.app.schoolarea.apkmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调注册表
 */
public final class CallbackRegistry {
	/**
	 * 任务回调
	 */
	private static Map callbacks = new HashMap(0);

	/**
	 * Returns null when nothing is registered under the key.
	 */
	public static TaskCallback removeCallback(String key) {
		return (TaskCallback) callbacks.remove(key);
	}

	public static void putCallback(String key, TaskCallback value) {
		callbacks.put(key, value);
	}

	public static boolean hasCallback(String key) {
		return callbacks.containsKey(key);
	}
}

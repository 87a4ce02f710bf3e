package com.ixranor.music.app.schoolarea.download;

import android.content.SharedPreferences;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.core.DownloadTask;
import com.ixranor.music.app.schoolarea.download.core.HttpAsyncCallback;
import com.ixranor.music.app.schoolarea.download.exception.FileIsExist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理：每个下载以一个键登记（schoolarea、me 用下载地址，coca 用包名），
 * 保存其下载任务、当前回调和失败记录。事件经 CallbackDispatcher 转给当前回调。
 */
public final class DownloadManager {
	/** 当前回调，按键 */
	static final Map<String, DownloadListener2> listeners = Collections
			.synchronizedMap(new HashMap<String, DownloadListener2>());
	/** 下载失败（含暂停）时的回调，按键；重新开始下载时清除 */
	static final Map<String, DownloadListener2> completed = Collections
			.synchronizedMap(new HashMap<String, DownloadListener2>());
	/** 下载任务，按键；下载完成时移除，暂停或失败的任务留在池中 */
	static final Map<String, DownloadTask> workers = Collections
			.synchronizedMap(new HashMap<String, DownloadTask>());
	/** 每个键的下载所用的 SharedPreferences，任务在其中按下载地址记下文件长度 */
	private static final Map<String, SharedPreferences> stores = Collections
			.synchronizedMap(new HashMap<String, SharedPreferences>());

	private DownloadManager() {
	}

	/**
	 * 开始下载，文件以下载地址的最后一段命名，按下载地址登记。
	 * mode 为下载后的处理方式；CallbackDispatcher 固定按 1 处理（只回调，不自动安装）。
	 */
	public static void startDownload(int mode, String url, SharedPreferences prefs, DownloadListener2 listener) {
		start(url, url, prefs, listener, "");
	}

	/**
	 * 开始下载，文件以 fileName 命名，按下载地址登记。
	 */
	public static void startDownload(int mode, String url, SharedPreferences prefs, DownloadListener2 listener,
			String fileName) {
		start(url, url, prefs, listener, fileName);
	}

	/**
	 * 开始下载，文件以下载地址的最后一段命名，按 key 登记（coca 用包名）；文件长度也记在 key 下。
	 */
	public static void startFileDownload(String url, String key, SharedPreferences prefs, DownloadListener2 listener) {
		start(url, key, prefs, listener, "");
	}

	/**
	 * 开始下载，文件以 fileName 命名，按下载地址登记，每个请求带上 headers（流量余额宝的下载带用户标识）。
	 */
	public static void startDownloadWithHeaders(String fileName, int mode, String url, SharedPreferences prefs,
			DownloadListener2 listener, Map<String, String> headers) {
		start(url, url, prefs, listener, fileName, headers);
	}

	private static void start(String url, String key, SharedPreferences prefs, DownloadListener2 listener,
			String fileName) {
		start(url, key, prefs, listener, fileName, null);
	}

	private static void start(final String url, final String key, final SharedPreferences prefs,
			DownloadListener2 listener, String fileName, Map<String, String> headers) {
		if (isRunning(key)) {
			setListener(key, listener);
			return;
		}
		setListener(key, listener);
		completed.remove(key);
		if (prefs != null) {
			stores.put(key, prefs);
		}
		final CallbackDispatcher dispatcher = new CallbackDispatcher(key);
		DownloadTask task = new DownloadTask(new HttpAsyncCallback<String>() {
			@Override
			public void onDownloadProgress(long completedSize, long totalSize) {
				if (!key.equals(url) && prefs != null && prefs.getLong(key, 0) != totalSize) {
					prefs.edit().putLong(key, totalSize).commit();
				}
				dispatcher.onProgress(completedSize, totalSize);
			}

			@Override
			public void onSuccess(String surl, String data) {
				dispatcher.onComplete(key, data);
			}

			@Override
			public void onFailure(String surl, Throwable error) {
				if (error instanceof FileIsExist) {
					// 完整的文件已在卡上（其路径为异常信息）：与刚下载完成时一样报告完成
					dispatcher.onComplete(key, error.getMessage());
					return;
				}
				dispatcher.onError(key, error);
			}

			@Override
			public Object getValue() {
				return null;
			}

			@Override
			public Object setValue(Object k, Object value, Object model) {
				return null;
			}
		});
		task.setReadoutime(20 * 1000);
		task.setRedownloadinc(10);
		task.setUrlStr(url, fileName);
		task.setSp(prefs);
		task.setHeaders(headers);
		workers.put(key, task);
		task.download();
	}

	/** 是否正在下载 */
	public static boolean isRunning(String key) {
		DownloadTask task = workers.get(key);
		return task != null && !task.isIsstop();
	}

	/** 是否在下载池中（正在下载，或已暂停、失败而未完成） */
	public static boolean isActive(String key) {
		return workers.containsKey(key);
	}

	/** 正在下载的任务数 */
	public static int runningCount() {
		int count = 0;
		for (DownloadTask task : new ArrayList<DownloadTask>(workers.values())) {
			if (!task.isIsstop()) {
				count++;
			}
		}
		return count;
	}

	/** 暂停下载：任务停止读写，已下载的临时文件保留以便续传 */
	public static void pause(String key) {
		DownloadTask task = workers.get(key);
		if (task != null) {
			task.setIsstop(true);
		}
	}

	public static void setListener(String key, DownloadListener2 listener) {
		listeners.put(key, listener);
	}

	public static void removeListener(String key) {
		listeners.remove(key);
	}

	/** 下载失败时登记的回调；没有失败记录时为 null */
	public static Object getCompleted(String key) {
		return completed.get(key);
	}

	/** 远程文件长度（字节），取自下载时记下的值；未知时为 0 */
	public static double getRemoteSize(String url) {
		SharedPreferences prefs = stores.get(url);
		return prefs == null ? 0 : prefs.getLong(url, 0);
	}

	/** 忘掉一个已停止下载的记录：失败记录、任务和文件长度 */
	public static void forgetCache(String key) {
		completed.remove(key);
		stores.remove(key);
		if (!isRunning(key)) {
			workers.remove(key);
		}
	}

	/** 清理下载池：只留下正在下载的任务 */
	public static void init() {
		completed.clear();
		for (String key : new ArrayList<String>(workers.keySet())) {
			if (!isRunning(key)) {
				workers.remove(key);
			}
		}
	}
}

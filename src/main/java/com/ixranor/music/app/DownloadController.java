/*
 * Keeps one process-wide controller that drives a download client for a single TrackInfo and
 * reacts to its callbacks. getInstance(ContextWrapper) stores a static context that bindTask
 * needs. bindTask builds a new DownloadClient, registers this object as its connection, download
 * and task listener, and connects. Once connected, the bound task is converted to a DownloadInfo
 * and resumed, or all downloads are stopped when no task is bound. onProgress removes the task,
 * its database row and its zip and .dt files, and onFinished shows a toast chosen by network type.
 */
package com.ixranor.music.app;

import android.content.ContextWrapper;
import android.view.View;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.http.NetConfig;
import com.ixranor.common.log.Logger;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.download.ConnectedListener;
import com.ixranor.music.download.DownloadClient;
import com.ixranor.music.download.DownloadDao;
import com.ixranor.music.download.DownloadInfo;
import com.ixranor.music.download.DownloadListener2;
import com.ixranor.music.download.TaskCallback;
import com.ixranor.utils.ui.IntentParams;

import java.io.File;
import java.util.List;

/**
 * 下载任务的控制器
 */
public final class DownloadController implements View.OnClickListener, DownloadListener2, TaskCallback, ConnectedListener {
	private static DownloadController instance = null;
	/**
	 * Static, so the context passed to any getInstance(ContextWrapper) call stays in effect for
	 * every later bindTask until it is replaced.
	 */
	private static ContextWrapper context = null;
	private TrackInfo task;
	private DownloadClient downloader;

	/** 单例 */
	public static DownloadController getInstance() {
		if (instance == null) {
			instance = new DownloadController();
		}
		return instance;
	}


	/** 单例，并记下绑定下载服务所用的上下文（同 DownloadPackage.getInstance(ContextWrapper)） */
	public static DownloadController getInstance(ContextWrapper toThis) {
		context = toThis;
		return getInstance();
	}

	/** 绑定下载任务 */
	public final void bindTask(TrackInfo task) {
		this.task = task;
		// Without a stored context no client is created, so none of the callbacks below fire for
		// this task.
		if (context != null) {
			downloader = new DownloadClient(context);
			downloader.setConnectedListener(this);
			downloader.setDownloadListener(this);
			downloader.setTaskCallback(this);
			downloader.connect();
		}
	}

	@Override
	public final void onClick(View v) {

	}

	@Override
	public final void onConnected() {
		if (task == null) {
			if (downloader != null) {
				downloader.stopAll();
			}
		} else {
			// The same conversion is repeated in onProgress, so the task removed there is built
			// from the currently bound TrackInfo.
			DownloadInfo down = IntentParams.toDownloadTask(task);
			downloader.resumeTask(down);
		}
	}

	@Override
	public final void onDownloadChanged() {
		List<DownloadInfo> tasks = downloader.getTasks();
		if (tasks != null && tasks.size() > 0) {
			tasks.get(0);
		}
	}

	@Override
	public final void onStarted() {
		Logger.logInfo("DownloadPackage", "下载任务开始-------------");
	}

	@Override
	public final void onProgress() {
		Logger.logInfo("DownloadPackage", "下载任务完成-------------");
		DownloadInfo down = IntentParams.toDownloadTask(task);
		downloader.removeTask(down);
		DownloadDao.getInstance();
		DownloadDao.deleteById(down.getId());
		// 删除下载文件及配置文件
		String targPath = AppEnvironment.getStorageDir() + "/download/" + task.getName() + ".zip";
		String cfgPath = targPath + ".dt";
		File targFile = new File(targPath);
		File cfgFile = new File(cfgPath);
		if (targFile.exists()) {
			targFile.delete();
		}
		if (cfgFile.exists()) {
			cfgFile.delete();
		}
	}

	@Override
	public final void onFinished() {
		Logger.logError("DownloadPackage", "下载任务中断-------------");
		// 提示
		if (NetConfig.networkType.equals("wifi")) {
			ToastHelper.showToast(context, "下载异常，建议使用3G网络下载！");
		} else {
			ToastHelper.showToast(context, "下载出错！");
		}
	}
}

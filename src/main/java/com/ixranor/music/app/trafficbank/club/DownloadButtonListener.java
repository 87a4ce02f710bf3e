/*
 * Handles clicks on one download item's button. The click is routed by AppData.ready, the app id,
 * gzdxFlag and the item's progress. Below 100 it either pauses a running download or runs space
 * and concurrency checks and then starts FlowConsumeTask, whose success message to a
 * DownloadProgressHandler starts the download. At 100 it installs the file as an APK when
 * downloadId is 3, and otherwise opens or unzips it.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.util.FileUtils;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.utils.ui.UiHelper;

import java.io.File;

final class DownloadButtonListener implements OnClickListener {
	final TrafficStoreDownloadActivity activity;
	private final ProgressText progressText; // 进度条
	private final Button button;
	/**
	 * Full path of the finished file; outside the APK case, everything from its last dot is
	 * dropped to get the unpacked directory.
	 */
	private final String filePath;// 文件路径
	private final DownloadListener2 completeCallback;
	private final DownloadListener2 progressCallback;
	private final DownloadItem item;

	DownloadButtonListener(TrafficStoreDownloadActivity activity,
			DownloadItem item, Button button, ProgressText progressText,
			String filePath, DownloadListener2 completeCallback,
			DownloadListener2 progressCallback) {
		this.activity = activity;
		this.item = item;
		this.button = button;
		this.progressText = progressText;
		this.filePath = filePath;
		this.completeCallback = completeCallback;
		this.progressCallback = progressCallback;
	}

	@Override
	public void onClick(View v) {
		// 使用WLAN网络时先弹出提示
		if (!AppData.ready
				|| !AppIdentifier.getAppId(activity.context).equalsIgnoreCase(
						"wifi")) {
			// When gzdxFlag is 0, the click only shows a toast and nothing else changes.
			if (activity.gzdxFlag == 0) {
				ToastHelper.showToast(activity.context, activity.getResources()
						.getString(R.string.trafficBank_ltbtnscyw));
			} else {
				// A new handler per click, created here on the UI thread, so its handleMessage,
				// which starts the download, also runs there.
				Handler handler = new DownloadProgressHandler(this, item,
						progressCallback, progressText, button);

				// 未下载的下载,完成解压,暂停的下载，正在下载的停止
				float progress = item.getProgress();
				if (progress < 100f) {
					// 使用WLAN网络时先弹出提示
					if (!AppData.ready
							|| !AppIdentifier.getAppId(activity.context)
									.equalsIgnoreCase("wifi")) {
						// The paused state is committed before the caption changes and
						// DownloadManager.pause stops the transfer.
						if (DownloadManager.isRunning(item.getUrl())) {
							SharedPreferences.Editor sEditor = activity.prefs
									.edit();
							// The key is the file name joined with the size, e.g. "song" and 12
							// give "song12"; DownloadProgressHandler writes the downloading state
							// under the same key.
							sEditor.putInt(
									item.getFileName() + item.getSizeMb(),
									activity.statePaused);
							sEditor.commit();
							button.setText(activity.getResources().getString(
									R.string.refresh_btn_caption));
							DownloadManager.pause(item.getUrl());
							progressText.resetText();
						} else {
							// 验证sd卡的剩余空间是否满足下载
							long downLoadedSize = FileUtil.getPartsSize(
									StoragePaths.appDownloadDir,
									item.getFileName());

							// Example: sizeMb 50 with 20 MB of parts on disk gives 50 - 20 + 50 =
							// 80 MB; the integer divisions drop any partial megabyte, so 20.9 MB
							// of parts count as 20.
							long neededMb = item.getSizeMb()
									- (downLoadedSize / 1024 / 1024)
									+ item.getSizeMb(); // 可 消耗 空间 （M）
							long freeMb = FileUtils.getFreeSpaceMb(); // 剩余空间：单位（M）
							// Equal values also stop the download, so 80 needed against 80 free
							// shows the toast with 0 MB still missing.
							if (neededMb >= freeMb) {
								ToastHelper.showToast(activity.context,
										"下载该游戏（音乐）包需存储空间为" + neededMb
												+ "MB,您的SD卡空间剩余为"
												+ freeMb + "MB,"
												+ "仍需" + (neededMb - freeMb)
												+ "MB即可下载！");
							} else {
								// 统计断点下载数量
								int s = DownloadManager.runningCount();
								// With three downloads running, a further click only shows a
								// toast.
								if (s >= 3) {
									ToastHelper.showToast(activity.context,
											"很抱歉，您最多只能同时下载3个文件");
								} else {
									// The download does not start here; FlowConsumeTask messages
									// the handler only when the server answers status true with
									// code 1.
									FlowConsumeTask task = new FlowConsumeTask(
											activity, handler);
									task.execute(item);
								}
							}
						}
					} else {
						activity.showConfirmDialog(
								activity.getResources().getString(
										R.string.hint_info_whether_wlan_info),
								activity.getResources().getString(
										R.string.trafficBank_explain_wlan_info),
								activity.getResources().getString(
										R.string.hint_info_whether_wlan_info_confirm),
								activity.getResources().getString(
										R.string.hint_info_whether_wlan_info_cancel),
								1);
					}
				} else {
					if (DownloadManager.isRunning(item.getUrl())) {
						Toast.makeText(activity.getApplicationContext(),
								R.string.download_service_running_alert,
								Toast.LENGTH_SHORT).show();
					} else {
						if (activity.downloadId == 3) {
							Intent installIntent = new Intent();
							installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							installIntent.setAction(Intent.ACTION_VIEW);
							installIntent.setDataAndType(
									Uri.parse("file://" + filePath),
									"application/vnd.android.package-archive");
							activity.startActivity(installIntent);
						} else {
							// Drops the last extension, e.g. "/a/b/pack.ext" becomes "/a/b/pack";
							// a path with no dot makes lastIndexOf return -1 and substring throw.
							String strFilePath = filePath.substring(0,
									filePath.lastIndexOf("."));
							File file = new File(strFilePath);
							// An existing directory is opened directly; otherwise UnzipTask
							// unpacks filePath into it and reports through completeCallback.
							if (file.exists()) {
								UiHelper.openFileManager(activity.context,
										strFilePath);
							} else {
								UnzipTask task = new UnzipTask(activity,
										filePath, strFilePath);
								task.setCallback(completeCallback);
								task.execute(new String[] { "" });
							}
						}
					}
				}
			}
		} else {
			activity.showConfirmDialog(
					activity.getResources().getString(
							R.string.hint_info_whether_wlan_info),
					activity.getResources().getString(
							R.string.trafficBank_explain_wlan_info),
					activity.getResources().getString(
							R.string.hint_info_whether_wlan_info_confirm),
					activity.getResources().getString(
							R.string.hint_info_whether_wlan_info_cancel),
					1);
		}
	}
}

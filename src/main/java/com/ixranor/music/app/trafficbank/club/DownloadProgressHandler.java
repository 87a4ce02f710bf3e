/*
 * Starts a resumable download for one item whenever any message arrives, ignoring the message
 * contents. It commits the downloading state to prefs, builds request headers from the user id,
 * IMEI, IMSI and file name, calls DownloadManager, then shows the progress text and the running
 * caption.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;

import java.util.HashMap;
import java.util.Map;

/**
 * 开始断点下载并保存下载状态
 */
final class DownloadProgressHandler extends Handler {
	final DownloadButtonListener owner;
	private final DownloadItem item;
	private final DownloadListener2 callback;
	private final ProgressText progressText;
	private final Button button;

	DownloadProgressHandler(DownloadButtonListener owner, DownloadItem item,
			DownloadListener2 callback, ProgressText progressText, Button button) {
		this.owner = owner;
		this.item = item;
		this.callback = callback;
		this.progressText = progressText;
		this.button = button;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Mode 0 when downloadId is 3, the APK case in DownloadButtonListener, otherwise 1.
		int download_mode_breakpoint = owner.activity.downloadId == 3 ? 0:1;
		SharedPreferences.Editor sEditor = owner.activity.prefs.edit();
		// Same key DownloadButtonListener uses for the paused state, so each state overwrites the
		// other.
		sEditor.putInt(item.getFileName() + item.getSizeMb(),
				owner.activity.stateDownloading);
		sEditor.commit();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", new StringBuilder(String.valueOf(AppData.userId)).toString());
		headers.put("imei", DeviceInfo.getImei(owner.activity.context));
		headers.put("filename", item.getFileName());
		headers.put("imsi", DeviceInfo.getImsi(owner.activity.context));
		DownloadManager
				.startDownloadWithHeaders(item.getFileName(),
						download_mode_breakpoint, item.getUrl(),
						owner.activity.prefs, callback, headers);
		// Cleared before being made visible, so no earlier progress shows.
		progressText.clearText();
		progressText.setVisibility(View.VISIBLE);
		button.setText(owner.activity.getResources().getString(
				R.string.download_run_btn_caption));
	}
}

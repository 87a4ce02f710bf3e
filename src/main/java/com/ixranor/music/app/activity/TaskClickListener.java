package com.ixranor.music.app.activity;

import android.content.DialogInterface;

import com.ixranor.music.MusicApp;

/**
 * 流量不足1G时“做任务”：打开应用墙（下载应用赚流量）
 */
final class TaskClickListener implements DialogInterface.OnClickListener {

	final ActivityWardNew activity;

	TaskClickListener(ActivityWardNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MusicApp.startAppWall(activity);
	}
}

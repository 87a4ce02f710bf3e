package com.ixranor.music.app.player.custom;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 播放器模块的提示对话框
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}

package com.ixranor.music.app.coca;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * DialogActivity 对话框的按钮：关闭对话框并结束这个只显示对话框的界面
 */
final class DialogNegativeListener implements OnClickListener {

	final DialogActivity activity;

	DialogNegativeListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

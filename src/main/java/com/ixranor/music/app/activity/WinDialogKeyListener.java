package com.ixranor.music.app.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 中奖对话框不可取消：返回键关闭对话框并关闭抽奖页
 */
final class WinDialogKeyListener implements DialogInterface.OnKeyListener {

	final LotteryDialog activity;

	WinDialogKeyListener(LotteryDialog activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
}

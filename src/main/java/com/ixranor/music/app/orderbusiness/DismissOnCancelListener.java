package com.ixranor.music.app.orderbusiness;

import android.content.DialogInterface;

/**
 * 设置对话框的Cancel事件
 * 
 */
final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final OrderBusinessDetail detail;

	DismissOnCancelListener(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	public final void onCancel(DialogInterface alert) {
		alert.dismiss();
	}
}

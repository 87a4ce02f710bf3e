package com.ixranor.music.app.orderbusiness;

import android.content.DialogInterface;

/**
 * 
 * 取消订购按钮的响应类
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final OrderBusinessDetail detail;

	DismissClickListener(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	public final void onClick(DialogInterface alert, int way) {
		alert.dismiss();
	}
}

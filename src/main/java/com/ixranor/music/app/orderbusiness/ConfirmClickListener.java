package com.ixranor.music.app.orderbusiness;

import android.content.DialogInterface;

import com.ixranor.data.AppData;

/**
 * 订购按钮的确认订购点击事件响应类
 * 
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final OrderBusinessDetail detail;

	ConfirmClickListener(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 向服务器提交订购请求
		new OrderDetailTask(detail, detail.orderId, AppData.imsiNumber, "").execute("");
	}
}

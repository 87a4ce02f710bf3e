package com.ixranor.music.app.orderbusiness;

import android.os.Handler;
import android.os.Message;

/**
 * 网络连接结果处理器类
 * 
 */
final class LoginResultHandler extends Handler {
	final BuyClickListener buyListener;

	LoginResultHandler(BuyClickListener buyListener) {
		this.buyListener = buyListener;
	}

	/**
	 * 请求返回结果处理
	 */
	@Override
	public final void handleMessage(Message resultMsg) {
		super.handleMessage(resultMsg);
		if (resultMsg != null && resultMsg.obj != null && resultMsg.what == 1) {
			if (resultMsg.obj.toString() != null) {
				buyListener.detail.showBuyConfirm();// 显示购买确认界面
			}
		}

	}
}

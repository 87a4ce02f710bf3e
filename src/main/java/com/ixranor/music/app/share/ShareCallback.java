/*
 * Receives ShareSDK results and turns them into toasts by posting strings to the given Handler.
 * Authorization (action 1) and share completion (action 9) each post a message. After a completed
 * share, it also starts ShareReportTask with a source type and the share title. Errors finish the
 * hosting activity before the failure message is posted.
 */
package com.ixranor.music.app.share;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.UiHelper;

import java.util.HashMap;

/**
 * 分享回调处理
 */
final class ShareCallback implements PlatformActionListener {

	private final Context context;
	private final Handler handler;
	private final String shareTitle;

	ShareCallback(Context applicationContext, Handler handler, String title) {
		this.context = applicationContext;
		this.handler = handler;
		this.shareTitle = title;
	}

	/**
	 * Cancellation posts no toast and sends no report.
	 */
	@Override
	public final void onCancel(Platform platform, int action) {
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		// 1：授权完成
		if (action == 1) {
			String message = "授权成功";
			handler.obtainMessage(0, message).sendToTarget();
		}
		// 9：分享完成，向服务端报备
		else if (action == 9) {
			String message = "分享成功";
			handler.obtainMessage(0, message).sendToTarget();
			String platformName = platform.getName();
			String srcType = "103";
			// The platform names "WechatMoments" and "Wechat" report "102". Any other name, for
			// example "QQ", keeps "103".
			if (platformName.equals("WechatMoments")
					|| platformName.equals("Wechat")) {
				srcType = "102";
			}
			new ShareReportTask(this, shareTitle, platformName, context)
					.execute(new String[] { srcType });
		}
	}

	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		// The context must be a BaseActivity here. A null context or a gone activity returns
		// without posting the failure toast.
		if (context != null) {
			BaseActivity activity = (BaseActivity) context;
			if (!UiHelper.isActivityGone(activity)) {
				activity.finish();
			} else {
				return;
			}
		} else {
			return;
		}
		String message = "分享失败";
		handler.obtainMessage(0, message).sendToTarget();
	}
}

package com.ixranor.common.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixranor.a.device.IntentHelper;

/**
 * 页面跳转（旧接口），由 IntentHelper 完成
 */
public final class IntentUtils {
	private static IntentUtils instance = null;

	public static synchronized IntentUtils getInstance() {
		if (instance == null) {
			instance = new IntentUtils();
		}
		return instance;
	}

	public void startActivity(Context context, Class<?> cls) {
		IntentHelper.openActivity(context, cls);
	}

	/** 用浏览器打开网址 */
	public void startBrowser(String url, Context context) {
		IntentHelper.openUrl(url, context);
	}

	/** 启动已安装的客户端 */
	public void startPackage(Context context, String packageName) {
		IntentHelper.launchApp(context, packageName);
	}

	/** 打开系统短信编辑，收件人 number，内容 body */
	public void gotoSystemSendMessage(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}

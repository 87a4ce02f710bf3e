package com.ixranor.music.app.trafficbank;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 启动页计时结束(消息 1)后打开主页面并关闭启动页
 */
final class SplashHandlerCallback implements Handler.Callback {
	final SqlashActivity activity;

	SplashHandlerCallback(SqlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
		return false;
	}
}

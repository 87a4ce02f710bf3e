package com.ixranor.music.onekey;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 一键后台服务：由主界面启动，当前版本没有后台任务，启动后即结束
 */
public class OneKeyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

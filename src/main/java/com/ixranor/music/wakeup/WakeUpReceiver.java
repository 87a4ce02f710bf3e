/*
 * Records the first time it fires and, on later broadcasts, counts whole days since then. Past
 * PromoConfig.remindDays it fetches a warning message on a new thread and stores it as
 * PromoConfig.wakeupText when acceptable. It then posts a notification with that text that opens
 * FlashScreen.
 */
package com.ixranor.music.wakeup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.FlashScreen;

import java.util.Date;

/**
 * BroadcastReceiver showing a wake-up notification after a number of days
 */

public class WakeUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// 首次启动，写入lastTimeLogined

		SharedPreferences spf = context.getSharedPreferences("musicsetting", Context.MODE_PRIVATE);
		long lastTimeLogined = spf.getLong("lastTimeLogined", 0);
		// Only the first stored time counts; later broadcasts read it and never rewrite it here.
		if (lastTimeLogined == 0) {
			spf.edit().putLong("lastTimeLogined", new Date().getTime()).commit();
		} else {
			// 读取lastTimeLogined，计算时间间隔
			long time = new Date().getTime();
			int days;
			boolean displayed;
			long diff = time - lastTimeLogined;
			// Each integer step truncates: 90,000,000 ms is 90,000 s, then 25 h, then 1 whole day,
			// and adding 1 gives 2, so days counts from 1 on the first day.
			days = (int) (diff / 1000);
			days = days / 3600;
			days = days / 24 + 1;
			// The comparison is strictly greater, so with remindDays at 3 the notification starts
			// on day 4.
			displayed = days > PromoConfig.remindDays ? true : false;
			// 根据时间间隔，决定是否弹出提示
			if (displayed) {
				// The request runs on a thread of its own: onReceive runs on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ApiResult result = MusicApi.fetchRaw(ApiUrls.userWarnDataUrl());
						if (result.getCode() == 200) {
							String fourMonthMsgTxt = result.getMessage();
							if (!StringUtils.isBlank(fourMonthMsgTxt) && fourMonthMsgTxt.length() > 10) {
								// Together with the else branch, any non-blank reply free of the
								// XML marker and the Chinese words for error or internal server
								// replaces wakeupText, whatever its length.
								if (!fourMonthMsgTxt.contains("<xml") && !fourMonthMsgTxt.contains("错误")
										&& !fourMonthMsgTxt.contains("内部服务器")) {
									PromoConfig.wakeupText = fourMonthMsgTxt;
								}
							} else {
								if (!StringUtils.isBlank(fourMonthMsgTxt) && !fourMonthMsgTxt.contains("<xml")
										&& !fourMonthMsgTxt.contains("错误") && !fourMonthMsgTxt.contains("内部服务器")) {
									PromoConfig.wakeupText = fourMonthMsgTxt;
								}
							}
						}
						// Runs even when the request fails or the reply is rejected, so the
						// current wakeupText is shown anyway.
						String text = PromoConfig.wakeupText;

						NotificationManager nManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);// 通知管理器
						Notification notification = new Notification(R.drawable.icon3, text, System.currentTimeMillis());
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						Intent notificationIntent = new Intent(context, FlashScreen.class);
						notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
						// 设置上下文内容
						notification.setLatestEventInfo(context, context.getText(R.string.app_name), text, contentIntent);
						// Same id as NotificationReceiver, so the two notifications replace each
						// other.
						nManager.notify(R.string.app_name, notification);
					}
				}).start();
			}
		}

	}

}

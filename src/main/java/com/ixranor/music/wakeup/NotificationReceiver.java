/*
 * On each broadcast, when app.isConnected() returns false, fetches a server message on a new
 * thread. If the message passes several checks, it is posted as an auto-cancelling notification
 * that opens FlashScreen.
 */
package com.ixranor.music.wakeup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.FlashScreen;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// 弹出推广通知
		MusicApp app = (MusicApp) context.getApplicationContext();
		boolean status = app.isConnected();
		// The fetch happens only when isConnected returns false; otherwise the broadcast is
		// ignored.
		if (!status) {
			// The request runs on a thread of its own: onReceive runs on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ApiResult result = MusicApi.fetchParsed(ApiUrls.messageUrl());

					if (result.getCode() == 200) {
						JsonMap jsonMap = result.getData();

						if (jsonMap != null) {
							// Shown only on a 200 reply whose data map is present, has status true
							// and carries a non-blank msg.
							if (jsonMap.getBoolean("status")) {
								String promoTxt = jsonMap.getString("msg");
								if (!StringUtils.isBlank(promoTxt) && promoTxt.length() > 0) {
									// Replies containing an XML marker or the Chinese words for
									// error or internal server are dropped without a notification.
									if (promoTxt.contains("<xml")) {
										return;
									}
									if (promoTxt.contains("错误")) {
										return;
									}
									if (promoTxt.contains("内部服务器")) {
										return;
									}

									NotificationManager nManager = (NotificationManager) context
											.getSystemService(Context.NOTIFICATION_SERVICE);

									Notification notification = new Notification(R.drawable.icon3, promoTxt,
											System.currentTimeMillis());
									// FLAG_AUTO_CANCEL removes the notification once it is tapped.
									notification.flags = Notification.FLAG_AUTO_CANCEL;
									Intent notificationIntent = new Intent(context, FlashScreen.class);
									notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
									PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
									// 设置上下文内容
									notification.setLatestEventInfo(context, context.getText(R.string.app_name), promoTxt,
											contentIntent);
									// The notification id is R.string.app_name, the same one
									// WakeUpReceiver uses, so each new notification replaces
									// whichever is showing.
									nManager.notify(R.string.app_name, notification);
								}
							}
						}

					}
				}
			}).start();
		}

	}

}

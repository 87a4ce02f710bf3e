package com.ixranor.music.app;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.music.app.share.ShareHelper;
import com.ixranor.utils.ui.UiHelper;

final class NewWebviewMessageHandler implements Handler.Callback {
	final NewWebviewActivity activity;

	NewWebviewMessageHandler(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1) {
			UiHelper.releasePlayer(this.activity.player);
			this.activity.finish();
		} else if (msg.what == 2) {
			UiHelper.releasePlayer(this.activity.player);
			UiHelper.showAlertDialog(this.activity.context, data.getInt("type"),
					this.activity.getResources().getString(R.string.get_coupon),
					"马上成为会员");
		} else if (msg.what == 3) {
			Intent intent = new Intent(this.activity, NewWebviewActivity.class);
			intent.putExtra("url", data.getString("url"));
			intent.putExtra("title", data.getString("title"));
			intent.putExtra("listData", data.getString("listData"));
			intent.putExtra("listSeled", data.getString("listSeled"));
			intent.putExtra("pageTemplate", data.getString("pageTemplate"));
			intent.putExtra("enableRefresh", data.getBoolean("enableRefresh", true));
			intent.putExtra("pageId", data.getString("pageId"));
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(intent);
		} else if (msg.what == 4) {
			Intent intent = new Intent(this.activity, DownloadManageWebActivity.class);
			intent.putExtra("url", data.getString("url"));
			intent.putExtra("title", data.getString("title"));
			intent.putExtra("appId", data.getString("appId"));
			intent.putExtra("appDownUrl", data.getString("appDownUrl"));
			intent.putExtra("appName", data.getString("appName"));
			intent.putExtra("fileName", data.getString("fileName"));
			intent.putExtra("isgzdx", data.getInt("isgzdx"));
			intent.putExtra("uploadType", data.getInt("uploadType"));
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(intent);
		} else if (msg.what == 5) {
			Intent intent = new Intent();
			intent.setData(Uri.parse(data.getString("url")));
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(intent);
		} else if (msg.what == 6) {
			UiHelper.releasePlayer(this.activity.player);
					ShareHelper.showShareDialog(this.activity, this.activity.shareConfig);
		} else if (msg.what == 7) {
			String tel = data.getString("tel");
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + tel));
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(intent);
		} else if (msg.what == 8) {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("plain/text");
			String[] to = {data.getString("to")};
			String[] cc = {data.getString("cc")};
			String title = data.getString("title");
			String content = data.getString("content");
			intent.putExtra("android.intent.extra.EMAIL", to);
			intent.putExtra("android.intent.extra.SUBJECT", title);
			intent.putExtra("android.intent.extra.TEXT", content);
			intent.putExtra("android.intent.extra.CC", cc);
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
		} else if (msg.what == 9) {
			NewWebviewActivity activity = this.activity;
			String toNumber = data.getString("toNumber");
			String content = data.getString("content");
			String SENT_SMS_ACTION = "SMS_SEND";
			SmsManager smsManager = SmsManager.getDefault();
			//create the sentintent parameter
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, sentIntent,PendingIntent.FLAG_ONE_SHOT);
			ContentValues values = new ContentValues();
			values.put("address", toNumber);
			values.put("body", content);
			activity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
			activity.registerReceiver(new SmsSentReceiver(activity), new IntentFilter(SENT_SMS_ACTION));
			String DELIVERED_SMS_ACTION="SMS_DELIVERED";
			Intent deliverIntent=new Intent(DELIVERED_SMS_ACTION);
			PendingIntent deliverPI=PendingIntent.getBroadcast(activity, 0, deliverIntent,PendingIntent.FLAG_ONE_SHOT);
			activity.registerReceiver(new SmsDeliveredReceiver(activity),	new IntentFilter(DELIVERED_SMS_ACTION));								
					//发送短息
					smsManager.sendTextMessage(toNumber, "", content, sentPI, deliverPI); 
		} else if (msg.what == 10) {
			String url = data.getString("url");
			IntentHelper.getInstance();
			IntentHelper.openUrl(url, this.activity.context);
		} else if (msg.what == 11) {
			this.activity.loadError = true;
			this.activity.webView.loadUrl("file:///android_asset/error_404.html");
			} else if (msg.what == 12) {
				this.activity.webView.loadUrl("javascript:window.sys.setRedFlow()");
			} else if (msg.what == 13) {
			Intent intent = new Intent(this.activity, NewWebviewActivity.class);
			intent.putExtra("url", data.getString("url"));
			intent.putExtra("title", data.getString("title"));
			intent.putExtra("pageTemplate", data.getString("pageTemplate"));
			intent.putExtra("share_content", data.getString("share_content"));
			UiHelper.releasePlayer(this.activity.player);
			this.activity.startActivity(intent);
		}
		return false;
	}
}

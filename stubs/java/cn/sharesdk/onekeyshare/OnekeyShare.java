// Stand-in for ShareSDK (MobTech) cn.sharesdk.onekeyshare.OnekeyShare: only the members the app calls.
// Instead of the SDK's platform grid it opens the system share chooser (ACTION_SEND, plain text).
// When the user picks an app, the callback gets onComplete(platform, 9, ...) with that app's
// package name as the platform name; if no app can take the text, it gets onError(platform, 9, ...).
// Nothing is sent to any server.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	/** ShareSDK's action code for a finished share. */
	private static final int ACTION_SHARE = 9;
	private static final String ACTION_CHOSEN = "cn.sharesdk.onekeyshare.CHOSEN";

	/** The receiver of the last chooser; dropped when the next chooser opens. */
	private static BroadcastReceiver pendingReceiver;
	private static Context pendingContext;

	private String title;
	private String text;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Share-config type; the system chooser shares plain text whatever the type. */
	public void setType(int type) {
	}

	/** WeChat-only setting; the system chooser has no use for it. */
	public void setWechatShareAppPath(String path) {
	}

	/** WeChat-only setting; the system chooser has no use for it. */
	public void setWechatShareExtInfo(String extInfo) {
	}

	/** WeChat-only setting; the system chooser has no use for it. */
	public void setWechatImagePath(String imagePath) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, text);

		dropPendingReceiver();
		Intent chooser;
		final PlatformActionListener listener = callback;
		if (listener != null && Build.VERSION.SDK_INT >= 22) {
			Context appContext = context.getApplicationContext();
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					dropPendingReceiver();
					ComponentName picked = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
					listener.onComplete(new Platform(picked != null ? picked.getPackageName() : ""),
							ACTION_SHARE, new HashMap<String, Object>());
				}
			};
			IntentFilter filter = new IntentFilter(ACTION_CHOSEN);
			if (Build.VERSION.SDK_INT >= 33) {
				appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(receiver, filter);
			}
			pendingReceiver = receiver;
			pendingContext = appContext;
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 31) {
				// the system adds the picked component, so the intent must stay mutable
				flags |= PendingIntent.FLAG_MUTABLE;
			}
			PendingIntent picked = PendingIntent.getBroadcast(appContext, 0,
					new Intent(ACTION_CHOSEN).setPackage(appContext.getPackageName()), flags);
			chooser = Intent.createChooser(send, title, picked.getIntentSender());
		} else {
			chooser = Intent.createChooser(send, title);
		}
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			dropPendingReceiver();
			if (listener != null) {
				listener.onError(new Platform(""), ACTION_SHARE, e);
			}
		}
	}

	private static void dropPendingReceiver() {
		if (pendingReceiver != null) {
			try {
				pendingContext.unregisterReceiver(pendingReceiver);
			} catch (IllegalArgumentException e) {
				// already unregistered
			}
			pendingReceiver = null;
			pendingContext = null;
		}
	}
}

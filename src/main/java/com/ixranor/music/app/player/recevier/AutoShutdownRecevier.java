/*
 * When the broadcast arrives, sends the sleep command through PlayerCommandSender, broadcasts a
 * common notice, then starts the media player service with flag 5.
 */
package com.ixranor.music.app.player.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.music.app.player.preference.PlayerCommandSender;

public class AutoShutdownRecevier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new PlayerCommandSender(context, true).send("sleep", "");
		context.sendBroadcast(new Intent(
				"com.xfdream.music.recevier.commonrecevier"));
		// 通知服务
		context.startService(new Intent("com.ixranor.music.app.player.service.meidaplayer").putExtra("flag", 5));
	}
}

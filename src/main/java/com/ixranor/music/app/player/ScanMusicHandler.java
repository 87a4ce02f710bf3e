/*
 * Receives scan messages on the thread whose looper it was created on; each message carries an
 * "rs" string in its data bundle. What 0 puts that string in the progress dialog. What 1 closes
 * the progress dialog and shows the string in a result dialog whose OK button is handled by
 * ScanResultOkListener.
 */
package com.ixranor.music.app.player;

import android.os.Handler;
import android.os.Message;

import com.ixranor.music.app.player.custom.AlertDialogBuilder;
import com.ixranor.utils.webview.DialogUtils;

final class ScanMusicHandler extends Handler{
	final ScanMusicActivity activity;
	public final void handleMessage(Message message){
		super.handleMessage(message);
		String rs = message.getData().getString("rs");
		switch(message.what){
			case 0:
				activity.progressDialog.setMessage(rs);
				break;
			case 1:
				activity.progressDialog.cancel();
				DialogUtils.dismissDialog(activity, activity.progressDialog);
				ScanMusicActivity activityObj = activity;
				ScanResultOkListener listener = new ScanResultOkListener(this);
				AlertDialogBuilder builder = new AlertDialogBuilder(activityObj);
					builder.setTitle("扫描歌曲结果");
					builder.setMessage(rs);
				builder.setPositiveButton("确定", listener);
				builder.create().show();
				break;
			default:
				break;
		}
	}
	 ScanMusicHandler(ScanMusicActivity activity){
		super();
		this.activity = activity;
	}
}

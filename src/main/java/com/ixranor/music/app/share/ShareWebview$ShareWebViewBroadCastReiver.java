/*
 * Finishes its ShareWebview when a broadcast arrives whose "exit" string extra equals "exit".
 * ShareWebview registers this receiver for its own action during onCreate and unregisters it in
 * onDestroy.
 */
package com.ixranor.music.app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShareWebview$ShareWebViewBroadCastReiver extends BroadcastReceiver {
	
	final ShareWebview shareWebview;

	public ShareWebview$ShareWebViewBroadCastReiver(ShareWebview shareWebview) {
		super();
		this.shareWebview=shareWebview;

	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			String exitFlag=intent.getStringExtra("exit");
			if(exitFlag.equals("exit")){
				shareWebview.finish();
			}

		}
	}

}

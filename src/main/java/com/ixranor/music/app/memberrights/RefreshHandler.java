/*
 * Main-thread handler that starts a RequestMessageTask for the MemberRightsItemInfo screen when a
 * message has what equal to 1; other messages only reach the base handler.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final MemberRightsItemInfo activity;
	
	RefreshHandler(MemberRightsItemInfo rightsItemInfo){
		this.activity = rightsItemInfo;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			AsyncTask<Object, Void, String> messagelist = new RequestMessageTask(
					activity);
			messagelist.execute("");
		}
	}
}

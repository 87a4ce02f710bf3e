/*
 * Handles the dialog button that leaves the add-friend flow: it dismisses the dialog and opens
 * FriendMain with the boolean extra isOutdide set to true.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;
import android.content.Intent;

final class FriendAddCancelListener implements DialogInterface.OnClickListener {
	
	final FriendAdd activity;
	
	FriendAddCancelListener(FriendAdd activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		Intent intent = new Intent(activity, FriendMain.class);
		intent.putExtra("isOutdide", true);
		activity.startActivity(intent);
	}
	
}

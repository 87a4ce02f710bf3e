/*
 * Dialog button listener that starts the member screen matching memberType; the constructor fixes
 * memberType at 3, so each click opens TransformMember.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;
import android.content.Intent;

final class MemberTypeClickListener implements DialogInterface.OnClickListener {
	final MemberRightsItemInfo activity;
	private final int memberType;
	
	MemberTypeClickListener(MemberRightsItemInfo memberRightsItemInfo) {
		this.activity = memberRightsItemInfo;
		// Values 1 and 2 would open NetMember and MusicMember instead.
		this.memberType = 3;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		if (memberType == 1) {
			intent = new Intent(activity, NetMember.class);
		} else if (memberType == 2) {
			intent = new Intent(activity, MusicMember.class);
		} else if (memberType == 3) {
			intent = new Intent(activity, TransformMember.class);
		}
		activity.startActivity(intent);
	}
}

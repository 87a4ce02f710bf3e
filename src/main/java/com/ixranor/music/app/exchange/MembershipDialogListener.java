/*
 * Positive button handler of the member-only dialog. It opens the TransformMember screen using the
 * context held by the ExchangeDetailMemberCheckTask that built the dialog, and AlertDialog closes
 * itself after the tap.
 */
package com.ixranor.music.app.exchange;

import android.content.DialogInterface;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.music.app.memberrights.TransformMember;

final class MembershipDialogListener implements DialogInterface.OnClickListener {
	
	final ExchangeDetailMemberCheckTask task;
	
	MembershipDialogListener(ExchangeDetailMemberCheckTask task){
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentHelper.getInstance().openActivity(task.context, TransformMember.class);
	}
}

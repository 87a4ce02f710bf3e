/*
 * Handles a dialog button press by opening one of two screens, chosen by the type code given at
 * construction and using the stored context.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.memberrights.TransformMember;

final class DialogClickListener implements DialogInterface.OnClickListener {
	
	private final int type;
	private final Context context;

	DialogClickListener(int type, Context context) {
		this.type = type;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Type 1 opens TransformMember and type 2 opens MePersonalInfo. Any other type starts
		// nothing.
		if (type == 1) {
			context.startActivity(new Intent(context, TransformMember.class));
		} else if (type == 2) {
			context.startActivity(new Intent(context, MePersonalInfo.class));
		}
	}
}

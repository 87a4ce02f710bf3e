/*
 * Positive-button listener for the member-only dialog. It starts the TransformMember activity from
 * the stored context, passing the int extra type=1.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixranor.music.app.memberrights.TransformMember;

/**
 * Start member activity listener
 * 
 */
final class StartMemberActivityListener implements DialogInterface.OnClickListener {

	private final Context context;

	/**
	 * Constructor
	 */
	StartMemberActivityListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(context, TransformMember.class);
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}

}

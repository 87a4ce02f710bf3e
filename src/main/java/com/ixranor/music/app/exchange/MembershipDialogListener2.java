/*
 * Handles the positive button of the members-only dialog by opening TransformMember with the check
 * task's context.
 */
package com.ixranor.music.app.exchange;

import android.content.DialogInterface;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.music.app.memberrights.TransformMember;

// Dialog click listener that navigates to TransformMember.
final class MembershipDialogListener2 implements DialogInterface.OnClickListener {
    final MembershipCheckTask owner;

    MembershipDialogListener2(MembershipCheckTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IntentHelper.getInstance();
        // Uses the check task's context field, not the dialog's, to start the screen.
        IntentHelper.openActivity(owner.context, TransformMember.class);
    }
}

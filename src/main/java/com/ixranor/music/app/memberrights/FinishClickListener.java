/*
 * A button handler that only finishes GetRightsDialog. Unlike DismissClickListener, it does not
 * explicitly dismiss the clicked dialog first.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
    final GetRightsDialog dialog;

    FinishClickListener(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        dialog.finish();
    }
}

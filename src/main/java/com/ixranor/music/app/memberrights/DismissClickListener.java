/*
 * A button handler that dismisses the clicked dialog and then finishes GetRightsDialog, so any
 * button wired to it closes the whole screen.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final GetRightsDialog dialog;

    DismissClickListener(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        dialog.finish();
    }
}

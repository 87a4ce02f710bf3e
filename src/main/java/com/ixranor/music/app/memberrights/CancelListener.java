/*
 * When the user cancels a dialog shown over GetRightsDialog, this dismisses that dialog and then
 * finishes the GetRightsDialog activity as well.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
    final GetRightsDialog dialog;

    CancelListener(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface)
    {
        paramDialogInterface.dismiss();
        dialog.finish();
    }
}

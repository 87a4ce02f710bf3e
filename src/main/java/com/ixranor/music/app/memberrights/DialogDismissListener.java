/*
 * Button handler for dialogs opened from RightsItemInfo that closes the dialog whichever button
 * index is reported.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;

final class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final RightsItemInfo info;

    DialogDismissListener(RightsItemInfo rightsitemInfo)
    {
        info = rightsitemInfo;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}

/*
 * Key listener for RightsItemInfo dialogs that marks only the search key as handled; any other key
 * returns false, so default handling such as back still applies.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogSearchKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final RightsItemInfo info;

    DialogSearchKeyListener(RightsItemInfo rightsitemInfo)
    {
        info = rightsitemInfo;
    }

    // Consumes the search key (84) so it cannot close the dialog.
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return i == 84;
    }
}

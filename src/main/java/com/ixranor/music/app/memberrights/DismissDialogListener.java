/*
 * Closes the alert that RequestMessageTask shows when its button is pressed, whatever button index
 * is passed.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final RequestMessageTask task;

    DismissDialogListener(RequestMessageTask task2) {
        task = task2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Negative-button handler for the flow warning dialog built in FlowReceiver; pressing the button
 * only closes the dialog.
 */
package com.ixranor.music.app.schoolarea;

import android.content.DialogInterface;

final class DismissNegativeListener implements DialogInterface.OnClickListener {

    final SchoolArea area;

    DismissNegativeListener(SchoolArea area) {
        this.area = area;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}

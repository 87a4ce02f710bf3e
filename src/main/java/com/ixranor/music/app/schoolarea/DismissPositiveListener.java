/*
 * Positive-button handler for FlowReceiver's high-usage dialog that just closes it.
 */
package com.ixranor.music.app.schoolarea;

import android.content.DialogInterface;

final class DismissPositiveListener implements DialogInterface.OnClickListener {

    final SchoolArea area;

    /**
     * Fixed at 1, so the switch below always takes the dismiss branch.
     */
    private final int which = 1;

    DismissPositiveListener(SchoolArea area) {
        this.area = area;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (which) {

            case 1:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }
}

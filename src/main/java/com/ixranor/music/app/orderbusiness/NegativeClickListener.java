package com.ixranor.music.app.orderbusiness;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final CheckPhoneDialog dialog;

    NegativeClickListener(CheckPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}

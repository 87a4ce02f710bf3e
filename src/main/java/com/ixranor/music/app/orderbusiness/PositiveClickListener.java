package com.ixranor.music.app.orderbusiness;

import android.content.DialogInterface;

import com.ixranor.utils.ui.UiHelper;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final CheckPhoneDialog dialog;

    PositiveClickListener(CheckPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UiHelper.shareDefault(dialog, "SHARE_YWDG");
        dialog.finish();
    }

}

/*
 * When clicked, calls UiHelper.shareDefault with the OperateResult screen as the Context and a
 * fixed string.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class OperateResultHelpListener implements View.OnClickListener {
    final OperateResult result;

    OperateResultHelpListener(OperateResult operateResult) {
        result = operateResult;
    }

    public final void onClick(View v) {
        // The cast requires OperateResult to be a Context.
        UiHelper.shareDefault((Context) result, "");
    }
}

/*
 * When its view is clicked, finishes the OperateResult screen it was built with.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class OperateResultCloseListener implements View.OnClickListener {
    final OperateResult result;

    OperateResultCloseListener(OperateResult operateResult) {
        result = operateResult;
    }

    public final void onClick(View v) {
        int oldpage = result.resultPage;
        result.finish();
    }
}

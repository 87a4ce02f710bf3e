/*
 * Forwards any click on its view to MemberRightsMain.loadNextPage, whichever view was clicked.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

/**
 * 刷新点击事件
 */
final class ReloadClickListener implements View.OnClickListener {

    final MemberRightsMain activity;

    ReloadClickListener(MemberRightsMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadNextPage();
    }
}

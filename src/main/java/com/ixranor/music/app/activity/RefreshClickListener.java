package com.ixranor.music.app.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ActivityList activity;

    RefreshClickListener(ActivityList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadNextPage();
    }

}

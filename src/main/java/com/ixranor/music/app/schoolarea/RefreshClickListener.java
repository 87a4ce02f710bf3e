package com.ixranor.music.app.schoolarea;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final PackageDownload activity;

    RefreshClickListener(PackageDownload activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new PackageListTask().execute(new String[1]);
    }
}

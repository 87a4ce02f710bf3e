package com.ixranor.music.app.schoolarea;

import android.widget.Toast;

import com.ixranor.music.R;

final class EmptyListToast implements Runnable {
    final DownloadCallback callback;

    EmptyListToast(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getResources().getString(R.string.no_package_downloaded_toast), 0).show();
    }
}

/*
 * Handles a tap on a row's progress view. If the item is unfinished and the usual checks pass, it
 * restarts the download directly through DownloadManager, without the server request that the
 * other download listeners make. It then hides the progress view and shows the status view with
 * its own resource string, which differs from the one the download handlers set.
 */
package com.ixranor.music.app.coca;

import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;

final class ProgressClickListener implements View.OnClickListener {
    final CocaActivity activity;
    private final AppItem appItem;
    private final DownloadListener2 callback;
    private final ProgressWithText progressText;
    private final ProgressWithText statusText;

    ProgressClickListener(CocaActivity activity, AppItem appItem, DownloadListener2 callback, ProgressWithText text, ProgressWithText text2) {
        this.activity = activity;
        this.appItem = appItem;
        this.callback = callback;
        this.progressText = text;
        this.statusText = text2;
    }

    public final void onClick(View view) {
        // The negated less-than treats a progress of 100 or more, and also NaN, as finished, and
        // shows the once-per-month toast.
        if (!(this.appItem.getProgress() < 100.0f)) {
            ToastHelper.showToast(this.activity, "每个应用每月只限下载一次！");
        } else if (AppData.ready && AppIdentifier.getAppId(this.activity).equalsIgnoreCase("wifi")) {
            this.activity.showDialog(this.activity.getResources().getString(2131361979), this.activity.getResources().getString(2131362006), this.activity.getResources().getString(2131361980), this.activity.getResources().getString(2131361981), 1);
        } else if (this.activity.currentTab == 0) {
            ToastHelper.showToast(this.activity, "本活动仅限广州电信用户参加！");
        } else if (!CocaActivity.hasSdcard()) {
            ToastHelper.showToast(this.activity, "请插入sdcard后再下载");
        } else {
            DownloadManager.startFileDownload(this.appItem.getFileUrl(), this.appItem.getPackageName(), this.activity.preferences, this.callback);
            this.progressText.setVisibility(View.GONE);
            this.statusText.setVisibility(View.VISIBLE);
            this.statusText.setText(this.activity.getResources().getString(2131361996));
        }
    }
}

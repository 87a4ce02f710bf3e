/*
 * Handles a tap that resumes an app download, running the same checks as DownloadClickListener
 * except the isDown check. It updates the progress bar from the partial file size, then sends the
 * six-string parameter array through UiHelper.requestNetwork wrapped in a DownloadStatusHandler.
 * That handler's DownloadTask gets a DownloadCompleteHandler, which starts the file download.
 */
package com.ixranor.music.app.coca;

import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.utils.ui.UiHelper;

final class ProgressDownloadClickListener implements View.OnClickListener {
    final CocaActivity activity;
    private final AppItem appItem;
    private final DownloadListener2 callback;
    private final ProgressWithText progressText;
    private final ProgressWithText statusText;
    /**
     * Expected full file size, compared against the partial size from FileUtil.getPartsSize in the
     * same unit.
     */
    private final long totalSize;

    ProgressDownloadClickListener(CocaActivity activity, AppItem appItem, long j, ProgressWithText text, DownloadListener2 downloadListener2, ProgressWithText text2) {
        this.activity = activity;
        this.appItem = appItem;
        this.totalSize = j;
        this.progressText = text;
        this.callback = downloadListener2;
        this.statusText = text2;
    }

    public final void onClick(View view) {
        if (AppData.ready && AppIdentifier.getAppId(this.activity).equalsIgnoreCase("wifi")) {
            this.activity.showDialog(this.activity.getResources().getString(2131361979), this.activity.getResources().getString(2131362006), this.activity.getResources().getString(2131361980), this.activity.getResources().getString(2131361981), 1);
        } else if (this.activity.currentTab == 0) {
            ToastHelper.showToast(this.activity, "本活动仅限广州电信用户参加！");
        } else if (!CocaActivity.hasSdcard()) {
            ToastHelper.showToast(this.activity, "请插入sdcard后再下载");
        } else {
            // statusText and progressText are passed in swapped order relative to the handler's
            // parameters, so the handler later hides this listener's statusText and shows its
            // progressText.
            DownloadCompleteHandler completeHandler = new DownloadCompleteHandler(this, this.appItem, this.callback, this.statusText, this.progressText);
            Long partsSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, this.appItem.getFileName());
            // Progress is preset only for a known total larger than the partial size, for example
            // 300 of 1200 gives (300/1200)*100 = 25, while a complete or larger partial file
            // leaves the bar unchanged.
            if (this.totalSize > 0 && this.totalSize - partsSize > 0) {
                this.progressText.setProgress((int) (((((float) partsSize) / ((float) this.totalSize)) * 100.0f)));
            }
            String[] strArr = new String[6];
            strArr[0] = this.appItem.getId() + "";
            strArr[1] = "";
            strArr[2] = this.appItem.getFileUrl();
            strArr[3] = AppIdentifier.getAppId(this.activity);
            strArr[4] = this.appItem.getType() + "";
            strArr[5] = String.valueOf(partsSize);
            UiHelper.requestNetwork(this.activity, new DownloadStatusHandler(this, completeHandler, strArr));
        }
    }
}

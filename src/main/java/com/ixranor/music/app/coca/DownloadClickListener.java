/*
 * Handles a tap on an app's download button by running eligibility checks in order and, when all
 * pass, asking the server for download details before the file download begins. The tap builds a
 * six-string parameter array and passes it, wrapped in a DownloadResultHandler, to
 * UiHelper.requestNetwork. That handler runs a DownloadTask with the parameters and a
 * DownloadFinishHandler, which starts the file download and swaps the button for a progress view.
 */
package com.ixranor.music.app.coca;

import android.view.View;
import android.widget.Button;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.utils.ui.UiHelper;

final class DownloadClickListener implements View.OnClickListener {
    final CocaActivity activity;
    private final AppItem appItem;
    private final DownloadListener2 callback;
    private final Button button;
    private final ProgressWithText progressText;

    DownloadClickListener(CocaActivity activity, AppItem appItem, DownloadListener2 downloadListener2, Button button, ProgressWithText text) {
        this.activity = activity;
        this.appItem = appItem;
        this.callback = downloadListener2;
        this.button = button;
        this.progressText = text;
    }

    public final void onClick(View view) {
        // When AppData.ready is set and the app id equals "wifi" in any case, a dialog built from
        // four resource strings with code 1 is shown and no download starts.
        if (AppData.ready && AppIdentifier.getAppId(this.activity).equalsIgnoreCase("wifi")) {
            this.activity.showDialog(this.activity.getResources().getString(2131361979), this.activity.getResources().getString(2131362006), this.activity.getResources().getString(2131361980), this.activity.getResources().getString(2131361981), 1);
        } else {
            // The state is refreshed before getIsDown is read, so an isDown of 1 blocks a repeat
            // download with the once-per-month toast.
            this.appItem.checkDownloadState();
            if (this.appItem.getIsDown() == 1) {
                ToastHelper.showToast(this.activity, "每个应用每月只限下载一次！");
            } else if (this.activity.currentTab == 0) {
                ToastHelper.showToast(this.activity, "本活动仅限广州电信用户参加！");
            } else if (!CocaActivity.hasSdcard()) {
                ToastHelper.showToast(this.activity, "请插入sdcard后再下载");
            } else {
                DownloadFinishHandler handler = new DownloadFinishHandler(this, this.appItem, this.callback, this.button, this.progressText);
                // Size of any partial file already in the app download directory, sent as the
                // sixth parameter.
                Long partsSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, this.appItem.getFileName());
                // Parameter order is item id, an empty slot, file URL, app id, item type and
                // partial size, and DownloadTask receives the array as built.
                String[] strArr = new String[6];
                strArr[0] = this.appItem.getId() + "";
                strArr[1] = "";
                strArr[2] = this.appItem.getFileUrl();
                strArr[3] = AppIdentifier.getAppId(this.activity);
                strArr[4] = this.appItem.getType() + "";
                strArr[5] = String.valueOf(partsSize);
                DownloadResultHandler requestHandler = new DownloadResultHandler(this, handler, strArr);
                UiHelper.requestNetwork(this.activity, requestHandler);
            }
        }
    }
}

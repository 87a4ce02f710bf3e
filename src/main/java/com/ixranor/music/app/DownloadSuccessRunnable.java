/*
 * Handles a completed download callback on the UI thread. A result whose text is exactly "The
 * Network Recovery" counts as a resume signal: it restores the continue icon, resumes the progress
 * view and clears the status. Any other result reports completion to the server in the background,
 * clears the process preferences, marks the button as done and may report a score.
 */
package com.ixranor.music.app;

import com.ixranor.music.api.url.ApiUrls;

final class DownloadSuccessRunnable implements Runnable {
    final DownloadListener2 outer;
    private final Object result;
    private final Object    url;

    DownloadSuccessRunnable(DownloadListener2 outer, Object result, Object url) {
        this.outer = outer;
        this.result = result;
        this.url = url;
    }

    @Override
    public final void run() {
        if (result != null && result.toString().equals("The Network Recovery")) {
            if (outer.activity.downloadButton != null) {
                outer.activity.downloadButton.setImageResource(R.drawable.download_continue);
            }
            outer.activity.progressText.resume();
            outer.activity.progressText.setStatusText("");
        } else {
            new ClearCacheTask(outer.activity).execute(new String[]{ApiUrls.appDownFinishUrl(url + "", "", outer.activity.appId)});
            if (outer.activity.processPrefs != null) {
                outer.activity.processPrefs.edit().clear().commit();
            }
            // 设置下载过的状态
            if (outer.activity.downloadButton != null) {
                outer.activity.downloadButton.setImageResource(R.drawable.download_success);
            }
            //算积分
            if (outer.activity.uploadType == 0 && outer.activity.tmpFileSize > 0) {
                long lastsaveDownLoadSize = outer.activity.downloadPrefs.getLong(
                        outer.activity.downloadUrl + "tmpFileSizeFlag", 0);
                long downLoadSize = outer.activity.tmpFileSize - lastsaveDownLoadSize;
                // Passing three arguments makes ReportScoreTask set finishOnly, so on success it
                // calls finishDownOrPlay on the page instead of showing the popup; score type 1 is
                // passed here.
                new ReportScoreTask(outer.activity, 1).execute(Long.valueOf(outer.activity.tmpFileSize), Long.valueOf(downLoadSize), Long.valueOf(0));
            }
        }
    }
}

/*
 * Confirm handler that resets one download. It pauses a running transfer, deletes the partial or
 * finished file, removes the extracted folder for zip files, zeroes both score keys in the
 * download preferences and returns the views to the idle state.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;
import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.util.FileUtils;

import java.io.File;

/**
 * download:删除动作
 */
final class ResetDownloadClickListener implements DialogInterface.OnClickListener {
    final DownloadManageWebActivity activity;

    ResetDownloadClickListener(DownloadManageWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 删除正在下载的任务，删除本地的临时文件，恢复视图显示
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DownloadManager.isRunning(activity.downloadUrl)) {
            DownloadManager.pause(activity.downloadUrl);
        }

        //删除本地的临时文件
        File file = new File(StoragePaths.appDownloadDir, activity.tempFileName);
        // The temp file is tried first, and the final file is deleted only when no temp file
        // exists, so one click removes at most one of the two.
        if (file.exists()) {
            file.delete();
        } else {
            file = new File(StoragePaths.appDownloadDir, activity.fileName);
            if (file.exists()) {
                file.delete();
            }
        }

        //判断是否需要删除zip解压后的
        if (activity.fileName.endsWith("zip")) {
            // The extracted folder is the file name without its last extension; for example
            // pack.zip gives <dir>pack.
            file = new File(
                    StoragePaths.appDownloadDir + activity.fileName.substring(0, activity.fileName.lastIndexOf('.')));
            if (file.exists()) {
                FileUtils.deleteDirectory(file.getAbsolutePath()); //删除目录包括子目录
            }
        }

        //清除积分缓存
        if (activity.downloadPrefs != null) {
            // Both the score total and the last saved size go back to zero, so a later download is
            // scored from the start.
            activity.downloadPrefs.edit().putInt(
                    activity.downloadUrl + "score_flag" + AppData.userId, 0).commit();

            activity.downloadPrefs.edit().putLong(
                    activity.downloadUrl + "tmpFileSizeFlag", 0).commit();
        }

        //恢复显示
        activity.tmpFileSize = 0;
        activity.progressText.setProgress(0);
        activity.idleLayout.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.GONE);
    }
}

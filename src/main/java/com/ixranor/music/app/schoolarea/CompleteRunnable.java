/*
 * Finishes a download on the UI side after DownloadListener2.onComplete posts it to the client's
 * handler: it reports the downloaded file size, then shows either an installed or a
 * download-finished message. Both branches set the task's progress to 100, which
 * OpenFileClickListener reads to choose between restarting the download and installing the file.
 */
package com.ixranor.music.app.schoolarea;

import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;

final class CompleteRunnable implements Runnable {

    final DownloadListener2 listener;

    private final DownloadTask item;

    CompleteRunnable(DownloadListener2 listener, DownloadTask item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        // 上报
        Long size = FileUtil.getFileSize(StoragePaths.appDownloadDir, item.getId());

        // The report carries the task id and the byte count, which DownloadReportTask reads as its
        // first and second arguments.
        String[] items = new String[] { item.getId(), String.valueOf(size) };
        new DownloadReportTask(listener.client).execute(items);

        // The installed check wins: a package already present shows install_success, even though
        // this callback signals only that the download finished.
        if (AppInstaller.isInstalled(item.getPackageName())) {
            String installedText = listener.client.getResources().getString(R.string.install_success);
            Toast.makeText(listener.client.getApplicationContext(), installedText, Toast.LENGTH_SHORT).show();
            listener.client.downloadProgress.setText(listener.client.getResources().getString(R.string.install_success));
            item.setProgress(100f);
        } else {
            // 显示下载完成文字
            String complete = listener.client.getResources().getString(R.string.download_success);
            Toast.makeText(listener.client.getApplicationContext(), complete, Toast.LENGTH_SHORT).show();
            listener.client.downloadProgress.setText(listener.client.getResources().getString(R.string.download_success));
            item.setProgress(100f);
        }
    }
}

/*
 * Retries a DownloadClient task on click. The task's URL goes to DownloadManager again, the
 * download button gives way to the progress view with a restart message, and the partial size is
 * reported.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class RetryClickListener implements View.OnClickListener {

    final DownloadClient client;

    private final DownloadTask item;

    /**
     * Typed by the imported core interface, which shadows the same-named class in this package.
     */
    private final DownloadListener2 listener;

    RetryClickListener(DownloadClient client, DownloadTask item, DownloadListener2 listener) {
        this.client = client;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // 重新开始下载
        DownloadManager.startDownload(0x0, item.getUrl(), client.preferences, listener);
        client.downloadButton.setVisibility(View.GONE);
        client.downloadProgress.setVisibility(View.VISIBLE);
        String restartDown = client.getResources().getString(R.string.restart_doing);
        client.downloadProgress.setText(restartDown);

        // The report uses the size of the parts found on disk for the task id.
        Long size = FileUtil.getPartsSize(StoragePaths.appDownloadDir, item.getId());
        String[] items = new String[] { item.getId(), String.valueOf(size) };
        new DownloadReportTask(client).execute(items);
    }
}

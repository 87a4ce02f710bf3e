/*
 * Restarts a DownloadClient task on click. It asks DownloadManager to download the task's URL
 * again, switches from the unzip view to the download view with a restart message, and reports the
 * size of the parts already on disk.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class ResumeClickListener implements View.OnClickListener {

    final DownloadClient client;

    private final DownloadTask item;

    /**
     * Typed by the imported core interface, which shadows the same-named class in this package.
     */
    private final DownloadListener2 listener;

    ResumeClickListener(DownloadClient client, DownloadTask item, DownloadListener2 listener) {
        this.client = client;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.startDownload(0x0, item.getUrl(), client.preferences, listener);
        client.unzipProgress.setVisibility(View.GONE);
        client.downloadProgress.setVisibility(View.VISIBLE);
        String restartDown = client.getResources().getString(R.string.restart_doing);
        client.downloadProgress.setText(restartDown);

        // The report pairs the task id with the byte count, in the argument order
        // DownloadReportTask expects.
        Long size = FileUtil.getPartsSize(StoragePaths.appDownloadDir, item.getId());
        String[] items = new String[] { item.getId(), String.valueOf(size) };
        new DownloadReportTask(client).execute(items);
    }
}

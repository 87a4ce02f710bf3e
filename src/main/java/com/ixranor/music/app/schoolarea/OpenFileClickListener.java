/*
 * Handles a click on a DownloadClient row according to the task's stored progress and the
 * installed flag fixed at construction. Below 100 it restarts the download and reports the partial
 * size. At 100 it either says the app is installed or installs the downloaded APK, with
 * OpenFileCallback updating the text on success.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;
import android.widget.Toast;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {

    final DownloadClient client;

    private final DownloadTask item;

    /**
     * This is the core download interface from the import, which shadows the same-named class in
     * this package.
     */
    private final DownloadListener2 listener;

    private final boolean installed; // 是否已安装

    OpenFileClickListener(DownloadClient client, DownloadTask item, DownloadListener2 listener, boolean installed) {
        this.client = client;
        this.item = item;
        this.listener = listener;
        this.installed = installed;
    }

    @Override
    public void onClick(View v) {
        // A value such as 99.9 left by the last progress update still counts as unfinished and
        // restarts the download.
        if (item.getProgress() < 100f) {
            // 重新开始下载
            DownloadManager.startDownload(0x0, item.getUrl(), client.preferences, listener);
            String doing = client.getResources().getString(R.string.again_doing);
            client.downloadProgress.setVisibility(View.GONE);
            client.unzipProgress.setVisibility(View.VISIBLE);
            client.unzipProgress.setText(doing);

            // The report uses the size of the parts already on disk for the task id.
            Long size = FileUtil.getPartsSize(StoragePaths.appDownloadDir, item.getId());
            String[] items = new String[] { item.getId(), String.valueOf(size) };
            new DownloadReportTask(client).execute(items);
        } else {
            if (installed) {
                String installated = client.getResources().getString(R.string.install_success);
                Toast.makeText(client.getApplicationContext(), installated, Toast.LENGTH_SHORT).show();
            } else {
                String download = client.getResources().getString(R.string.efito_opening);
                Toast.makeText(client.getApplicationContext(), download, Toast.LENGTH_SHORT).show();
                // The file name is the URL's last path segment, so "dl/app.apk" gives "app.apk"; a
                // URL without a slash is used whole.
                final File file = new File(StoragePaths.appDownloadDir, item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));

                // 打开文件
                AppInstaller.installApk(AppInstaller.parseApkInfo(AppEnvironment.getContext(),
                        file.getAbsolutePath()).getPackageName(), file.getAbsolutePath()
                        .replace("//", "/"), new OpenFileCallback(this));
            }
        }
    }
}

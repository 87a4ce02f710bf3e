/*
 * Updates DownloadClient after a failed task; it runs on the client's handler via
 * DownloadListener2.onError. It hides the download progress, shows the unzip progress view with a
 * retry message and, when the error text reports a full disk, also shows a space warning toast.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class ErrorRunnable implements Runnable {

    final DownloadListener2 listener;

    private final DownloadTask item;

    private final Throwable error;

    ErrorRunnable(DownloadListener2 listener, DownloadTask item, Throwable error) {
        this.listener = listener;
        this.item = item;
        this.error = error;
    }

    @Override
    public void run() {
        // A null completion record for the URL selects the retry_doing text; any recorded status
        // selects again_doing.
        Object status = (DownloadManager.getCompleted(item.getUrl()));
        // 下载失败处理
        if (status == null) {
            String text = listener.client.getResources().getString(R.string.retry_doing);
            listener.client.downloadProgress.setVisibility(View.GONE);
            listener.client.unzipProgress.setVisibility(View.VISIBLE);
            listener.client.unzipProgress.setText(text);
        } else {
            // 解压失败处理
            String text2 = listener.client.getResources().getString(R.string.again_doing);
            listener.client.downloadProgress.setVisibility(View.GONE);
            listener.client.unzipProgress.setVisibility(View.VISIBLE);
            listener.client.unzipProgress.setText(text2);
        }

        // The match ignores case and is skipped when the error or its message is null.
        if ((error != null) && (error.getMessage() != null)
                && (error.getMessage().toLowerCase().contains("No space left on device".toLowerCase()))) {
            String msg = listener.client.getResources().getString(R.string.space_error);
            Toast.makeText(listener.client.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}

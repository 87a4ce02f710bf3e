/*
 * Relays one download's events, identified by its URL, to the listener the caller registered in
 * DownloadManager.listeners under that URL, then clears that download's entries in
 * DownloadManager's shared maps. Completion is forwarded first and cleanup comes last. An error
 * stops the URL's worker and then either forwards the cause or, for DownloadRuntimeException,
 * sends onError(null, null). In mode 0 a finished download is parsed as an APK and handed to
 * AppInstaller, and the install outcome comes back through ForwardingCallback.
 */
package com.ixranor.music.app.schoolarea.download;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.schoolarea.apkmanager.ApkInfo;
import com.ixranor.music.app.schoolarea.download.exception.DownloadRuntimeException;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.core.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;

import java.io.File;

/**
 * 回调分发器，将回调分发给用户设置的回调对象
 */
final class CallbackDispatcher implements DownloadListener2 {
    private final String url;
    /**
     * Post-download action: 0 parses and installs the APK, and any other value only forwards and
     * cleans up. The constructor sets 1.
     */
    private final int mode;

    CallbackDispatcher(String url) {
        this.url = url;
        this.mode = 1;
    }

    @Override
    public final void onProgress(long transferredLength, long totalLength) {
        DownloadListener2 callback = DownloadManager.listeners.get(url);
        if (callback != null) {
            callback.onProgress(transferredLength, totalLength);
        }
    }

    @Override
    public final void onComplete(Object id, Object fileSavePath) {
        DownloadListener2 callback = DownloadManager.listeners.get(url);
        if (callback != null) {
            callback.onComplete(id, fileSavePath);
        }
        switch (mode) {
            case 0:
                // 下载完成后解析apk并启动安装
                File file = new File(StoragePaths.appDownloadDir, url.substring(url.lastIndexOf("/") + 1));
                ApkInfo apkInfo = AppInstaller.parseApkInfo(
                        AppEnvironment.getContext(), file.getAbsolutePath());
                if (apkInfo != null)
                    AppInstaller.installApk(apkInfo.getPackageName(),
                            ((String) fileSavePath).replace("//", "/"),
                            new ForwardingCallback(this, callback,
                                    (String) fileSavePath, (String) id, url));
                break;
            default:
                break;
        }
        DownloadManager.listeners.remove(id);
        DownloadManager.completed.remove(url);
        DownloadManager.workers.remove(url);
    }

    @Override
    public final void onError(Object id, Throwable cause) {
        DownloadListener2 callback = DownloadManager.listeners.get(url);
        // Ordinary failures go to the listener with their id and cause, and the listener is kept
        // in completed under the URL.
        if (callback != null
                && !(cause instanceof DownloadRuntimeException)) {
            callback.onError(id, cause);
            DownloadManager.completed.put(url, callback);
        }
        if (DownloadManager.workers != null
                && DownloadManager.workers.get(url) != null) {
            DownloadManager.workers.get(url).setIsstop(true);
        }
        if (DownloadManager.listeners != null) {
            DownloadManager.listeners.remove(id);
        }
        // DownloadRuntimeException is reported only after the worker is stopped and the listener
        // entry is removed, and it is reported without id or cause.
        if (callback != null && cause instanceof DownloadRuntimeException) {
            callback.onError(null, null);
        }
    }
}

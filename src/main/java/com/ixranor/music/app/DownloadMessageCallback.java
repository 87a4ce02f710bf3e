/*
 * Turns message codes into UI updates on the handler's thread. Code 1000 pushes the owner's
 * pollCount and retryCount into the app-wide counter and into MainGroup.updateCounts. Code 0 shows
 * the download dialog, 1 stores the total size, and 2 turns a byte count into a percentage on the
 * progress dialog. Code 3 closes the dialog and opens the saved file, and any other code closes it
 * and shows an error toast. The method returns false whether it finishes normally or catches and
 * logs an exception.
 */
package com.ixranor.music.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixranor.common.log.Logger;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.music.MusicApp;
import com.ixranor.utils.webview.DialogUtils;

import java.io.File;

final class DownloadMessageCallback implements Handler.Callback {
    final MainGroup owner;

    DownloadMessageCallback(MainGroup group) {
        owner = group;
    }

    @Override
    public final boolean handleMessage(Message message) {
        try {
            int what = message.what;
            if (what == 1000) {
                ((MusicApp) owner.getApplicationContext()).getMessageCounter().setMessageCount(owner.pollCount);
                ((MusicApp) owner.getApplicationContext()).getMessageCounter().setBroadcastCount(owner.retryCount);
                MainGroup group = owner;
                MainGroup.updateCounts(owner.pollCount, owner.retryCount);
            } else if (what == 0) {
                MainGroup.showDownloadDialog(owner);
            } else if (what == 1) {
                // versionState holds the total size, clamped to at least 1 so the division in code
                // 2 never divides by zero; an unknown length of -1 becomes 1.
                owner.versionState = (Integer) message.obj;
                if (owner.versionState <= 0) {
                    owner.versionState = 1;
                }
                owner.progressDialog.setMessage("下载中...0%");
            } else if (what == 2) {
                int intValue = (Integer) message.obj;
                // The percentage is integer arithmetic: 409600 bytes of a 1048576-byte total gives
                // 40960000 / 1048576 = 39.
                int percent = (intValue * 100) / owner.versionState;
                Logger.logInfo("App",
                        new StringBuilder(String.valueOf(intValue)).append(";").append(owner.versionState).append("; ").append(percent).append("%").toString());
                owner.progressDialog.setMessage("下载中..." + percent + "%");
            } else if (what == 3) {
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    DialogUtils.dismissDialog(owner, owner.progressDialog);
                }
                IntentHelper.getInstance();
                // Opens the file at activeUrl, the path set by DownloadApkTask.
                IntentHelper.openFile(owner, new File(owner.activeUrl));
            } else {
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    DialogUtils.dismissDialog(owner, owner.progressDialog);
                }
                // The 0 duration is Toast.LENGTH_SHORT.
                Toast.makeText(owner, "版本更新异常，请检测网络后重试！", 0).show();
            }
            return false;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }
}

/*
 * Receives the reply to UiHelper.requestNetwork for a resumed download and, when what is 1, runs a
 * DownloadTask with the stored parameters, the message object's text and the
 * DownloadCompleteHandler.
 */
package com.ixranor.music.app.coca;

import android.os.Handler;
import android.os.Message;

final class DownloadStatusHandler extends Handler {
    final ProgressDownloadClickListener parent;
    private final Handler handler;
    private final String[] params;

    DownloadStatusHandler(ProgressDownloadClickListener progressDownloadClickListener, Handler handler, String[] strArr) {
        this.parent = progressDownloadClickListener;
        this.handler = handler;
        this.params = strArr;
    }

    public final void handleMessage(Message message) {
        // Any other what value ends the flow with no download and no message shown.
        if (message.what == 1) {
            String obj = message.obj.toString();
            if (obj != null) {
                new DownloadTask(this.parent.activity, this.handler).execute(params, obj);
            }
        }
    }
}

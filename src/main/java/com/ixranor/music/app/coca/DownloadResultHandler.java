/*
 * Receives the reply to UiHelper.requestNetwork for a first download and, when what is 1, runs a
 * DownloadTask with the stored parameters, the message object's text and the
 * DownloadFinishHandler.
 */
package com.ixranor.music.app.coca;

import android.os.Handler;
import android.os.Message;

final class DownloadResultHandler extends Handler {
    final DownloadClickListener parent;
    private final Handler handler;
    private final String[] params;

    DownloadResultHandler(DownloadClickListener downloadClickListener, Handler handler, String[] strArr) {
        this.parent = downloadClickListener;
        this.handler = handler;
        this.params = strArr;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Any other what value ends the flow with no download and no message shown.
        if (message.what == 1) {
            String obj = message.obj.toString();
            if (obj != null) {
                new DownloadTask(this.parent.activity, this.handler).execute(params, obj);
            }
        }
    }
}

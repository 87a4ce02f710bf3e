/*
 * Loads a drawable on its own thread, retrying while the result is null, then posts the result,
 * possibly null, to the handler as message 0.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableRetryThread extends Thread {

    final DrawableLoader owner;

    private final String url;

    private final Handler handler;

    DrawableRetryThread(DrawableLoader owner, String url, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable drawable = DrawableLoader.loadDrawable(url);
        // One first load plus retries at counts 1, 2 and 3 gives at most four attempts, and a
        // success ends the loop early.
        int retry = 1;

        while ((retry <= 3) && (drawable == null)) {
            drawable = DrawableLoader.loadDrawable(url);
            retry++;
        }

        Message msg = handler.obtainMessage(0, drawable);
        handler.sendMessage(msg);
    }
}

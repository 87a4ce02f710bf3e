/*
 * Loads one drawable on its own thread, caches it under its URL as a SoftReference, then posts it
 * to the handler as message 0.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {

    final DrawableLoader owner;

    private final String url;

    private final Handler handler;

    ImageLoadThread(DrawableLoader owner, String url, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable drawable = DrawableLoader.loadDrawable(url);
        // The entry is written whatever loadDrawable returned, null included.
        DrawableLoader.cache.put(url, new SoftReference<Drawable>(drawable));
        Message msg = handler.obtainMessage(0, drawable);
        handler.sendMessage(msg);
    }
}

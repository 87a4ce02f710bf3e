/*
 * Hands a drawable posted by a loader thread to its DrawableCallback on this handler's looper
 * thread, pairing it with the URL stored at construction.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 内部Handler，回调加载完成的图片
 */
final class DrawableHandler extends Handler {

    final DrawableLoader owner;

    private final DrawableCallback callback;

    private final String url;

    DrawableHandler(DrawableLoader owner, DrawableCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onDrawableLoaded((Drawable) msg.obj, url);
    }
}

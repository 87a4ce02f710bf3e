/*
 * Delivers a drawable sent by a loader thread to a DrawableCallback, together with the URL
 * captured at construction. handleMessage ignores msg.what and casts msg.obj, so senders must put
 * a Drawable or null there.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 内部Handler，回调加载完成的图片
 */
final class DrawableCallbackHandler extends Handler {

    final DrawableLoader owner;

    private final DrawableCallback callback;

    private final String url;

    DrawableCallbackHandler(DrawableLoader owner, DrawableCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onDrawableLoaded((Drawable) msg.obj, url);
    }
}

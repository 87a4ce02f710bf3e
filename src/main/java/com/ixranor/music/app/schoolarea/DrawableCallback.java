/*
 * Receives a loaded drawable, which may be null, and its source URL.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    void onDrawableLoaded(Drawable drawable, String url);

}

package com.ixranor.music.app.player.custom;

import android.view.MotionEvent;

/**
 * 接收 FlingGalleryView 上的每个触摸事件
 */
public interface TouchCallback {

	void onTouchEvent(MotionEvent event);
}

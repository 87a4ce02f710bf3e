package com.ixranor.music.app.player.custom;

/**
 * FlingGalleryView 切换到某一页时回调, 参数为新页的序号
 */
public interface OnTabSelectedListener {

	void onTabSelected(int index);
}

/*
 * Callback that receives the index of the page a scroller has selected.
 */
package com.ixranor.component.view;

/**
 * 图片滚动页码事件
 */
interface PageSelectionListener {

	void onPageSelected(int page);
}

package com.ixranor.music.app.orderbusiness;

import android.view.View;

/**
 * 刷新按钮监听器
 * 
 */
final class RefreshClickListener implements View.OnClickListener {
	final OrderBusinessList list;

	RefreshClickListener(OrderBusinessList list) {
		this.list = list;
	}

	public final void onClick(View v) {		
		this.list.loadNextPage();
	}

}

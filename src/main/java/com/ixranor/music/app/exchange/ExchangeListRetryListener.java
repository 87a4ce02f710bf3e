/*
 * Click handler that asks ExchangeList to load its next page.
 */
package com.ixranor.music.app.exchange;

import android.view.View;

final class ExchangeListRetryListener implements View.OnClickListener {

	final ExchangeList list;
	
	ExchangeListRetryListener(ExchangeList list){
		this.list = list;
	}
	@Override
	public void onClick(View v) {
		list.loadNextPage();
	}

}

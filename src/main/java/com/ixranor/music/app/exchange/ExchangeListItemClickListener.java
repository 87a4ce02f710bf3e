/*
 * Handles a tap on a gift's exchange button. It passes that gift and the stored int to
 * ExchangeList.checkBalanceAndExchange, using the list activity it reaches through the adapter.
 */
package com.ixranor.music.app.exchange;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class ExchangeListItemClickListener implements View.OnClickListener {

	final ExchangeListAdapter adapter;
	private final JsonMap goods;
	private final int position;
	
	ExchangeListItemClickListener(ExchangeListAdapter adapter, JsonMap goods, int position){
		this.adapter = adapter;
		this.goods = goods;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ExchangeList.checkBalanceAndExchange(adapter.list, goods, position);
	}
}

package com.ixranor.music.app.orderbusiness;

/**
 * 按类型（短信、流量包）列出的业务列表的适配器，行与全部业务相同
 */
final class OrderTypeAdapter extends OrderAllAdapter {

	OrderTypeAdapter(OrderBusinessList list) {
		super(list);
	}
}

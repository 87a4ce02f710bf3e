package com.ixranor.music.app.orderbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;

import java.util.ArrayList;

/**
 * 业务列表（全部）的适配器：每行显示业务名称，点击打开业务详情，
 * 业务的各项以详情界面读取的键（与订购链接的参数同名）传递。
 */
class OrderAllAdapter extends ItemViewAdapter {

	final OrderBusinessList list;

	String keyword = null;

	OrderAllAdapter(OrderBusinessList list) {
		this.list = list;
	}

	/** 开始新的列表：记下关键字并清空已显示的条目 */
	final void setKeyword(String keyword) {
		this.keyword = keyword;
		setItems(new ArrayList());
	}

	@Override
	public View getItemView(int position, View view) {
		final JsonMap item = (JsonMap) items.get(position);
		TextView row = view instanceof TextView ? (TextView) view : new TextView(list);
		row.setPadding(20, 20, 20, 20);
		row.setText(item.getString("title"));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(list, OrderBusinessDetail.class);
				for (String key : new String[] { "ID", "title", "code", "to_phone", "isward", "price",
						"share_title", "share_content" }) {
					intent.putExtra(key, item.getString(key));
				}
				list.startActivity(intent);
			}
		});
		return row;
	}
}

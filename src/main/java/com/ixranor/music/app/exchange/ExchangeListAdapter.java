/*
 * Builds each row of the gift exchange list from a JsonMap: the name rendered as HTML, the
 * formatted price with a gold or silver coin label, and a thumbnail. Rows are recycled through an
 * ExchangeItemHolder kept in the view tag. Fresh click listeners are attached on every bind, so a
 * reused row acts on its current gift.
 */
package com.ixranor.music.app.exchange;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.PriceFormatter;

final class ExchangeListAdapter extends ItemViewAdapter {
	
	final ExchangeList list;
	LayoutInflater inflater = null;
	
	public ExchangeListAdapter(ExchangeList activity){
		super();
		
		this.list = activity;
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public View getItemView(int position, View convertView) {
		JsonMap goods = (JsonMap)this.items.get(position);
		
		ExchangeItemHolder h = null;
		
		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// from its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.exchange_list_item, null);
			h = new ExchangeItemHolder(this);
			h.image = (ImageView)convertView.findViewById(R.id.exchange_item_image);
			h.label = (TextView)convertView.findViewById(R.id.exchange_item_label);
			h.button = (Button)convertView.findViewById(R.id.exchange_item_button);
			convertView.setTag(h);
		}else 
			h = (ExchangeItemHolder)convertView.getTag();
		
		
		h.label.setText(Html.fromHtml(goods.getString("giftName")));
		
		// A null action, or any action other than "gold", shows the silver label.
		String currencyName = list.action != null && list.action.equals("gold") ? "金币" : "银币";
		
		String value = PriceFormatter.formatPrice(goods.getString("price"));
		h.button.setText(value + currencyName);
		
		int giftType = goods.getInt("giftType");
		
		// The third argument is the gift's giftType. The button runs the balance check, while a
		// tap elsewhere on the row goes to ExchangeItemClickListener.
		h.button.setOnClickListener(new ExchangeListItemClickListener(this, goods, giftType));
		convertView.setOnClickListener(new ExchangeItemClickListener(this, goods));	
		
		UiHelper.setBackgroundFromInfo(h.image, R.drawable.defaultpicture, goods);
		
		return convertView;
	}

}

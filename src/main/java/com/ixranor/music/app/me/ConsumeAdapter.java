/*
 * Binds each JsonMap item of the consumption list to a consume_item row, filling it from the
 * item's content, score and createtime strings. A new row is inflated once, and its TextViews are
 * cached in a ConsumeViewHolder stored as the view tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 消费记录页面的适配器类
 */
final class ConsumeAdapter extends ItemViewAdapter
{
	final MyConsume consume;
	private LayoutInflater inflater = null;
	
	public ConsumeAdapter(MyConsume consume)
	{
		this.consume = consume;
		inflater = LayoutInflater.from(consume);
	}

	@Override
	public View getItemView(int index, View v)
	{
		JsonMap item = (JsonMap) items.get(index);
		ConsumeViewHolder holder;
		// A null v means no recycled row is available; otherwise v must be a row this adapter
		// built, because its tag is cast to ConsumeViewHolder.
		if (v == null)
		{
			holder = new ConsumeViewHolder(consume);
			v = inflater.inflate(R.layout.consume_item, null);
			holder.contentView = (TextView) v.findViewById(R.id.consume_content_view);
			holder.scoreView = (TextView) v.findViewById(R.id.me_week_money_sort_item_score);
			holder.timeView = (TextView) v.findViewById(R.id.consume_time_view);
			v.setTag(holder);
		}
		else
		{
			holder = (ConsumeViewHolder) v.getTag();
		}
		holder.contentView.setText(item.getString("content"));
		holder.scoreView.setText(item.getString("score"));
		holder.timeView.setText(item.getString("createtime"));
		return v;
	}
}

/*
 * Renders each ranking entry JsonMap as a me_week_money_sort_item row with a display name, score
 * and avatar, keeping the row's views in a WeekMoneySortViewHolder stored as the tag. Each bind
 * also wires one shared WeekMoneyItemClickListener to the row and its three child views and sets
 * an alternating background.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.a.util.StringUtils;
import com.ixranor.utils.ui.UiHelper;

/**
 * 周财富排名列表适配器
 */
final class WeekMoneySortAdapter extends ItemViewAdapter
{
	final MeWeekMoneySort sort;
	LayoutInflater inflater = null;
	public WeekMoneySortAdapter(MeWeekMoneySort sort)
	{
		this.sort = sort;
		inflater = LayoutInflater.from(sort);
	}

	@Override
	public View getItemView(int index, View v)
	{
		JsonMap msg = (JsonMap) items.get(index);
		WeekMoneySortViewHolder holder = null;
		// A recycled view is reused only when its tag is this adapter's holder type; any other
		// view is re-inflated.
		if (v == null || !(v.getTag() instanceof WeekMoneySortViewHolder))
		{
			v = inflater.inflate(R.layout.me_week_money_sort_item, null);
			holder = new WeekMoneySortViewHolder(this);
			holder.avatar = ((ImageView) v.findViewById(R.id.me_week_money_sort_item_avatar));
			holder.nameView = ((TextView) v.findViewById(R.id.me_week_money_sort_item_name));
			holder.scoreView = ((TextView) v.findViewById(R.id.me_week_money_sort_item_score));
			v.setTag(holder);
		}
		else
		{
			holder = (WeekMoneySortViewHolder) v.getTag();
		}
		
		//昵称为空时显示号码
		String name = msg.getString("nick_name");
		String imsi = msg.getString("imsidn");
		// A blank nick_name falls back to StringUtils.maskMiddle of the imsidn value.
		String nameStr = StringUtils.isBlank(name) ? StringUtils.maskMiddle(imsi) : name;
		holder.nameView.setText(nameStr);
		int tradeCount = StringUtils.parseIntOrZero(msg.getString("SCORE"));
		StringBuffer sb = StringUtils.newStringBufferWithCapacity(20);
		// The sign only selects the branch; both branches append Math.abs, so a SCORE of -15 or 15
		// both add the digits 15.
		if(tradeCount >= 0)
		{
			sb.append("").append(Math.abs(tradeCount));
		}
		else
		{
			sb.append("").append(Math.abs(tradeCount));
		}
		holder.scoreView.setText(sb);
		
		
		//设置背景图片
		UiHelper.setBackgroundFromInfo(holder.avatar, R.drawable.avatar_default, msg);
		View.OnClickListener listener = new WeekMoneyItemClickListener(sort, msg);
		holder.nameView.setOnClickListener(listener);
		holder.scoreView.setOnClickListener(listener);
		holder.avatar.setOnClickListener(listener);
		v.setOnClickListener(listener);
		
		//奇偶项交替背景
		int i = index%2;
		// Even indexes get common_ground_color and odd ones white (index 0 versus 3); the
		// background is set on every bind because recycled rows keep their old one.
		if(0 == i) v.setBackgroundResource(R.color.common_ground_color);
		else v.setBackgroundResource(R.color.white);
		
		return v;
	}
}

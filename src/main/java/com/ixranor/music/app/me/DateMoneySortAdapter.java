/*
 * Binds ranking entries, each a JsonMap, to rows showing an icon, a display name and a signed
 * score label. Views are looked up once per inflated row and kept in a DateMoneySortViewHolder
 * tag. Each bind gives the row views one DateMoneySortItemClickListener, whose onClick does
 * nothing.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class DateMoneySortAdapter extends ItemViewAdapter {
	LayoutInflater inflater = null;

	final MeDateMoneySort sort;

	public DateMoneySortAdapter(MeDateMoneySort paramMeDateMoneySort) {
		this.sort = paramMeDateMoneySort;
		inflater = LayoutInflater.from(paramMeDateMoneySort);
	}

	@Override
	public final View getItemView(int paramInt, View paramView) {
		DateMoneySortViewHolder localDateMoneySortViewHolder;
		JsonMap localJsonMap = (JsonMap) this.items.get(paramInt);
		// The row is also re-inflated when the recycled view's tag holds some other kind of
		// holder, so the cast below only runs on a matching tag.
		if ((paramView == null)
				|| (!(paramView.getTag() instanceof DateMoneySortViewHolder))) {
			paramView = this.inflater.inflate(R.layout.me_date_money_item, null);
			localDateMoneySortViewHolder = new DateMoneySortViewHolder(this);
			localDateMoneySortViewHolder.icon = ((ImageView) paramView
					.findViewById(R.id.item_icon));
			localDateMoneySortViewHolder.nickName = ((TextView) paramView
					.findViewById(R.id.item_name));
			localDateMoneySortViewHolder.score = ((TextView) paramView
					.findViewById(R.id.score));
			paramView.setTag(localDateMoneySortViewHolder);
		} else {
			localDateMoneySortViewHolder = (DateMoneySortViewHolder) paramView
					.getTag();
		}
		String str2 = localJsonMap.getString("nick_name");
		// imsidn is used only as the fallback name when nick_name is blank.
		String str3 = localJsonMap.getString("imsidn");
		// Without a nickname the masked number is shown instead
		if (StringUtils.isBlank(str2))
			str2 = StringUtils.maskMiddle(str3);
		localDateMoneySortViewHolder.nickName.setText(str2);
		// The sign picks the label and Math.abs gives the number shown, so -15 shows the loss
		// label followed by 15. Zero counts as earned.
		int i = StringUtils.parseIntOrZero(localJsonMap.getString("SCORE"));
		StringBuffer localStringBuffer = StringUtils
				.newStringBufferWithCapacity(20);
		if (i >= 0)
			localStringBuffer.append("赚取银币：").append(Math.abs(i));
		else
			localStringBuffer.append("亏损银币：").append(Math.abs(i));
		localDateMoneySortViewHolder.score.setText(localStringBuffer);
		// The icon background comes from the entry, with me_user_head_bg passed as the resource.
		UiHelper.setBackgroundFromInfo(localDateMoneySortViewHolder.icon,
				R.drawable.me_user_head_bg, localJsonMap);
		// A new listener is made on every bind, so a recycled row never holds an earlier entry.
		DateMoneySortItemClickListener localDateMoneySortItemClickListener = new DateMoneySortItemClickListener(
				this.sort, localJsonMap);
		localDateMoneySortViewHolder.nickName
				.setOnClickListener(localDateMoneySortItemClickListener);
		localDateMoneySortViewHolder.score
				.setOnClickListener(localDateMoneySortItemClickListener);
		localDateMoneySortViewHolder.icon
				.setOnClickListener(localDateMoneySortItemClickListener);
		paramView
				.setOnClickListener(localDateMoneySortItemClickListener);
		return paramView;
	}
}

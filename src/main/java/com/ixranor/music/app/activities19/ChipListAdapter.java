package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 手动投注的19个号码：赔率、本期总投注、本次要投的银币；点击号码填写投注额。
 */
final class ChipListAdapter extends ItemViewAdapter {

	final Active19CustomChip chip;
	LayoutInflater inflater = null;

	ChipListAdapter(Active19CustomChip chip) {
		this.chip = chip;
		inflater = LayoutInflater.from(chip);
	}

	@Override
	public final View getItemView(final int position, View view) {
		JsonMap info = (JsonMap) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_mydetail, null);
		}
		((TextView) view.findViewById(R.id.tv_result)).setText(AppData.hourLabels[position]);
		((TextView) view.findViewById(R.id.tv_peilv)).setText(info.getString("betodds"));
		((TextView) view.findViewById(R.id.tv_total_score)).setText(info.getString("betscores"));
		((TextView) view.findViewById(R.id.tv_player_count)).setText(info.getString("betcount"));
		final String value = (String) chip.chipAmounts.get(position);
		((TextView) view.findViewById(R.id.tv_my_bet)).setText(StringUtils.isBlank(value) ? "-" : value);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(value)) {
					chip.openCustomDialog(String.valueOf(position));
				} else {
					chip.openCustomDialogWithValue(String.valueOf(position), value);
				}
			}
		});
		return view;
	}
}

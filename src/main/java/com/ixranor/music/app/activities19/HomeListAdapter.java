package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 幸运19期数列表：未开奖的一期点击后进入手动投注，已开奖的显示开奖数字。
 */
final class HomeListAdapter extends ItemViewAdapter {

	final Active19Home home;
	LayoutInflater inflater = null;

	HomeListAdapter(Active19Home home) {
		this.home = home;
		inflater = LayoutInflater.from(home);
	}

	@Override
	public final View getItemView(int position, View view) {
		JsonMap round = (JsonMap) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.active_19home_item, null);
		}
		((TextView) view.findViewById(R.id.tv_version)).setText("第" + round.getString("BETVERSION") + "期");
		TextView state = (TextView) view.findViewById(R.id.tv_result);
		if (round.getInt("ISOVER") == 0) {
			state.setText("投注中，点击投注");
			view.setOnClickListener(new RoundClickListener(home, round));
		} else {
			state.setText("开奖数字：" + (round.getInt("RESULT1") + round.getInt("RESULT2")) + "  "
					+ StringUtils.formatTimestamp(round.getString("RUNTIME"), ""));
			view.setOnClickListener(null);
		}
		return view;
	}
}

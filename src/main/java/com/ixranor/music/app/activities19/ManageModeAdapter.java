package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 保存的投注模式；点击一行修改该模式
 */
final class ManageModeAdapter extends ItemViewAdapter {

	final Active19ManageMode manageMode;
	LayoutInflater inflater = null;

	ManageModeAdapter(Active19ManageMode manageMode) {
		this.manageMode = manageMode;
		inflater = LayoutInflater.from(manageMode);
	}

	@Override
	public final View getItemView(int position, View view) {
		final JsonMap mode = (JsonMap) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_mode, null);
		}
		((TextView) view.findViewById(R.id.tv_label)).setText(mode.getString("mode_name") + " ( "
				+ mode.getInt("sum_score") + " )");
		((ImageView) view.findViewById(R.id.iv_icon)).setBackgroundResource(mode
				.getString("mode_id").equals(manageMode.currentModeId) ? R.drawable.mode_selected
				: R.drawable.mode_unselected);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(manageMode, Active19AddMode.class);
				intent.putExtra("modeId", mode.getString("mode_id"));
				manageMode.startActivityForResult(intent, 100);
			}
		});
		return view;
	}
}

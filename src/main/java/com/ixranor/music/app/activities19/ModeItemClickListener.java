package com.ixranor.music.app.activities19;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

import java.util.List;

/**
 * 选中一个投注模式（列表中只有一个选中）
 */
final class ModeItemClickListener implements View.OnClickListener {

	final Active19AutoChipIn screen;
	private final List items;
	private final JsonMap mode;

	ModeItemClickListener(Active19AutoChipIn screen, List items, JsonMap mode) {
		this.screen = screen;
		this.items = items;
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		for (Object item : items) {
			((JsonMap) item).setFlag(item == mode);
		}
		screen.selectedModeId = mode.getString("mode_id");
		screen.modeAdapter.notifyDataSetChanged();
	}
}

package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.view.View;

/**
 * 添加新的投注模式
 */
final class SaveClickListener implements View.OnClickListener {

	final Active19ManageMode manageMode;

	SaveClickListener(Active19ManageMode manageMode) {
		this.manageMode = manageMode;
	}

	@Override
	public final void onClick(View view) {
		manageMode.startActivityForResult(new Intent(manageMode, Active19AddMode.class), 100);
	}
}

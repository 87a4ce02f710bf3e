package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 打开一期的手动投注（Active19CustomChip读取的参数），投注成功后返回"changed"。
 */
final class RoundClickListener implements View.OnClickListener {

	final Active19Home home;
	private final JsonMap round;

	RoundClickListener(Active19Home home, JsonMap round) {
		this.home = home;
		this.round = round;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(home, Active19CustomChip.class);
		intent.putExtra("RUNTIME", round.getString("RUNTIME"));
		intent.putExtra("ISOVER", round.getString("ISOVER"));
		intent.putExtra("neartime", round.getString("neartime"));
		intent.putExtra("BETVERSION", round.getString("BETVERSION"));
		intent.putExtra("BETID", round.getString("BETID"));
		home.startActivityForResult(intent, 1000);
	}
}

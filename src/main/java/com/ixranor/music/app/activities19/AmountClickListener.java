package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.view.View;

/**
 * 点击金额：用Active19CustomDialog直接填写这个号码的银币
 */
final class AmountClickListener implements View.OnClickListener {

	final AddModeAdapter adapter;
	private final int position;

	AmountClickListener(AddModeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, Active19CustomDialog.class);
		intent.putExtra("number", String.valueOf(position));
		Object value = adapter.activity.chipValues.get(position);
		if (value != null) {
			intent.putExtra("value", String.valueOf(value));
		}
		adapter.activity.startActivityForResult(intent, 1000);
	}
}

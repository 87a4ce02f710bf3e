/*
 * Mirrors the check box state into FlashScreen.nextYes, which the agree and skip listeners later
 * save under the next_yes preference.
 */
package com.ixranor.music.app;

import android.widget.CompoundButton;

/**
 * 对勾监听类：切换状态 ---> yes或no ---> 点击同意时进行注册
 *
 */
final class FlashScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FlashScreen screen;

	FlashScreenCheckListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		screen.nextYes = isChecked;
	}
}

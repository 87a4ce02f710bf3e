package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.AdapterView;

import com.ixranor.data.AppData;

/**
 * 捐赠类型选择事件监听器
 */
final class DonateTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	
	DonateTypeSelectedListener(TrafficDonateActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Position 1 fills the target from the user's own identity and disables the contact picker. Any
	 * other position clears the phone field and enables both the field and the picker.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			if (AppData.userType == 1) {
				activity.targetPhoneEdit.setText(AppData.imsiNumber);
				activity.targetPhoneEdit.setEnabled(false);
			} else if (AppData.userType == 2 && activity.phoneLabel.getText() != null && activity.phoneLabel.getText().length() > 1) {
				activity.targetPhoneEdit.setText(AppData.deviceId);
				activity.targetPhoneEdit.setEnabled(false);
			}
			activity.pickContactButton.setEnabled(false);//禁用功能按钮
		} else {
			activity.targetPhoneEdit.setEnabled(true);
			activity.targetPhoneEdit.setText("");
			activity.pickContactButton.setEnabled(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	final TrafficDonateActivity activity;
}

/*
 * Configures the shared BaseActivity list screen for personal information, listing three fixed
 * rows in order.
 */
package com.ixranor.music.app.trafficbank;

import java.util.ArrayList;

public class PersonalInfoManageActivity extends BaseActivity {

	@Override
	protected final void setupTitle() {
		this.titleView.setText("个人信息");
	}

	@Override
	protected final ArrayList getTabNames() {
		ArrayList names = new ArrayList();
		names.add("基本信息");
		names.add("密码管理");
		names.add("权益领取记录");
		return names;
	}

}

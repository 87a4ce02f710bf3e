/*
 * Fills the shared BaseActivity list screen with an account-management title and four fixed row
 * labels, shown in the order added.
 */
package com.ixranor.music.app.trafficbank;

import java.util.ArrayList;

public class AccountManageActivity extends BaseActivity {

	@Override
	protected final void setupTitle() {
		this.titleView.setText("账户管理");
	}

	@Override
	protected final ArrayList getTabNames() {
		ArrayList list = new ArrayList();
		list.add("账户管理");
		list.add("交易管理");
		list.add("礼品兑换查询");
		list.add("业务订购查询");
		return list;
	}

}

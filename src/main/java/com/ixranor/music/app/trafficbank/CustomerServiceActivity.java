/*
 * Configures the shared BaseActivity list screen as a customer service page with two fixed row
 * labels.
 */
package com.ixranor.music.app.trafficbank;

import java.util.ArrayList;

public class CustomerServiceActivity extends BaseActivity {

	@Override
	protected final void setupTitle() {
		this.titleView.setText("客服服务");
	}

	@Override
	protected final ArrayList getTabNames() {
		ArrayList list = new ArrayList();
		list.add("意见反馈");
		list.add("客服电话");
		return list;
	}

}

/*
 * Only inflates the share platform selection layout in onCreate. Its view, data and click hooks
 * add no behavior beyond the base activity.
 */
package com.ixranor.music.app.share;

import android.os.Bundle;
import android.view.View;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

/**
 * @menu 分享--平台选择
 */
public class SharePlatform extends BaseActivity implements View.OnClickListener {

	@Override
	protected final void initData() {
		super.initData();
	}

	@Override
	protected final void initViews() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lenovo_share_platform_activity);
	}

}

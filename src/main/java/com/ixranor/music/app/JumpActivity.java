/*
 * Forwards the launching intent without showing a screen. When the boolean extra "isActivity" is
 * true, it offers a chooser to view the "content" string as a URI. Otherwise it reopens MainGroup
 * with a bundle that sets "receivedJiFenPush". Both branches call finish right after
 * startActivity, so this activity never stays in the back stack.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 用于跳转,不包含界面
 */
public class JumpActivity extends BaseActivity {
	private boolean isActivity = false;
	private String content = "";

	@Override
	protected final void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			// The default is false, so an intent without this extra, or no intent at all, takes
			// the MainGroup branch below.
			isActivity = intent.getBooleanExtra("isActivity", false);
			content = intent.getStringExtra("content");
		}

		if (isActivity) {
			Uri uri = Uri.parse(content);
			Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
			intent2.setData(uri);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Wrapping the view intent in a chooser makes the user pick the handler each time
			// instead of reusing a remembered default.
			Intent normalIntent = Intent.createChooser(intent2, "Choose");
			startActivity(normalIntent);

			finish();
		} else {
			Intent intent1 = new Intent(JumpActivity.this, MainGroup.class);
			Bundle bd = new Bundle();
			bd.putBoolean("receivedJiFenPush", true);
			intent1.putExtra("bundle", bd);
			// CLEAR_TOP removes activities above an existing MainGroup instance rather than
			// stacking a new copy on top of them.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
		}

	}

}

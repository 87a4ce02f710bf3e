package com.ixranor.music.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class ActivityWardNotice extends BaseActivity {

	// 公告文本
	TextView noticeText;
	// 加载提示
	LoadingView loader;

	@Override
	protected final void initViews() {
		noticeText = (TextView) findViewById(R.id.text_notice);
		loader = new LoadingView(this, true);
		loader.setRetryListener(new ReloadListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		initViews();
		new NoticeLoadTask(ActivityWardNotice.this).execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}

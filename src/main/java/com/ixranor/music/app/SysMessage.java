/*
 * Shows a system message whose title and content arrive as HTML in intent extras. initViews parses
 * both with Html.fromHtml, decorates the title and makes its links clickable, and passes the
 * content to the smiley helper's emoji handling.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixranor.utils.ui.SmileyTextHelper;

public class SysMessage extends BaseActivity {

	private TextView titleView = null;
	private TextView contentView = null;

	String title = "";
	String content = "";

	private SmileyTextHelper textFormatter = null;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Back key down finishes the activity at once and reports the event as consumed; all other
		// events go to the default dispatch.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.main_title);
		contentView = (TextView) findViewById(R.id.sys_message_content);
		textFormatter = new SmileyTextHelper(this, (byte) 0);

		titleView.setMovementMethod(LinkMovementMethod.getInstance());
		titleView.setText(textFormatter.decorateText(Html.fromHtml(title)));
		textFormatter.setEmojiText(Html.fromHtml(content), contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sys_message);
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null for an absent extra, which replaces the empty defaults
			// before fromHtml runs.
			title = intent.getStringExtra("title");
			content = intent.getStringExtra("content");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.titleView = null;
		this.contentView = null;
	}
}

/*
 * Shows the message passed in the msg extra, red when the earn extra is true and blue otherwise.
 * Its three buttons hand their clicks to small listener classes, each of which holds this dialog.
 */
package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class FrtDialog extends BaseActivity {

	private Button okButton;
	private Button closeButton;
	private TextView messageText;
	private ImageButton iconButton;

	/** 显示的文本信息 */
	private String message = null;

	/** 显示获得奖励还是鼓励语 */
	private boolean earned = false;

	@Override
	protected final void initData() {
		closeButton.setOnClickListener(new FrtDialogDismissListener(this));
		okButton.setOnClickListener(new FrtDialogHitNextListener(this));
		iconButton.setOnClickListener(new FrtDialogCloseListener(this));
	}

	@Override
	protected final void initViews() {
		iconButton = (ImageButton) findViewById(R.id.goclose_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		closeButton = (Button) findViewById(R.id.cancel_btn);
		messageText = (TextView) findViewById(R.id.message_text);
		// The message is wrapped in an HTML font tag and parsed, so any markup inside it is
		// rendered too; a null message shows as the word null.
		if (!earned) {
			messageText.setText(Html.fromHtml("<font color=\"blue\">" + message + "</font>"));
		} else {
			messageText.setText(Html.fromHtml("<font color=\"red\">" + message + "</font>"));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key is consumed, so back cannot close this dialog and
		// the buttons are the way out.
		return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK ? true
				: super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frt_dialog);
		// The extras must be read before initViews, which renders the message.
		Intent i = getIntent();
		if (i != null) {
			message = i.getStringExtra("msg");
			earned = i.getBooleanExtra("earn", false);
		}
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		message = null;
	}
}

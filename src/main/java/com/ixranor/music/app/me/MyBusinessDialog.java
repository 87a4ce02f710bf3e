/*
 * A dialog-style activity that shows the phone, date and check values passed as intent extras. The
 * confirm button's clicks go to MyBusinessDialogCloseListener. onDestroy clears the three cached
 * strings.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class MyBusinessDialog extends BaseActivity {
	private TextView titleView;
	private TextView phoneView;
	private TextView dateView;
	private TextView checkView;
	private Button confirmButton;

	private String phone;
	private String check;
	private String date;

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		phoneView = (TextView) findViewById(R.id.account);
		dateView = (TextView) findViewById(R.id.date);
		checkView = (TextView) findViewById(R.id.check);
		confirmButton = (Button) findViewById(R.id.confirm);

		// A missing extra comes back as null, and TextView.setText(null) shows empty text.
		phone = getIntent().getStringExtra("phone");
		check = getIntent().getStringExtra("check");
		date = getIntent().getStringExtra("date");

		phoneView.setText(phone);
		dateView.setText(date);
		checkView.setText(check);

		confirmButton.setOnClickListener(new MyBusinessDialogCloseListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must precede setContentView, which is called on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tmobile_account_detail);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		date = null;
		phone = null;
		check = null;

	}
}

/*
 * Edits the bet amount for one slot. The launch extras number and value give the slot id and its
 * current amount. The title shows the fruit name for ids 1 to 8, or the raw id otherwise. OK
 * returns the new amount with result code 1, and cancel returns code 0.
 */
package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class FrtInputDialog extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView titleText;
	private EditText valueInput;
	private Button okButton;
	private Button cancelButton;

	private int number;
	private int value;

	@Override
	protected final void initData() {
		titleText.setOnClickListener(this);
		valueInput.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		// Defaults are slot 0 and amount 1 when the extras are absent.
		number = getIntent().getIntExtra("number", 0);
		value = getIntent().getIntExtra("value", 1);

		titleText = (TextView) findViewById(R.id.btype);
		valueInput = (EditText) findViewById(R.id.bvalue);
		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);

		if (number == 1) {
			titleText.setText("樱桃");
		} else if (number == 2) {
			titleText.setText("葡萄");
		} else if (number == 4) {
			titleText.setText("雪梨");
		} else if (number == 3) {
			titleText.setText("菠萝");
		} else if (number == 8) {
			titleText.setText("苹果");
		} else if (number == 7) {
			titleText.setText("西瓜");
		} else if (number == 5) {
			titleText.setText("桔子");
		} else if (number == 6) {
			titleText.setText("柠檬");
		}
		valueInput.requestFocus();
		valueInput.requestFocusFromTouch();
		String oldValue = new StringBuilder(String.valueOf(value)).toString();
		// Out-of-range ids overwrite the title with the number itself, so id 9 shows "9".
		if (number < 1 || number > 8) {
			titleText.setText(new StringBuilder(String.valueOf(number)).toString());
		}
		valueInput.setText(oldValue);
		// Puts the cursor after the prefilled text so that typing appends to it.
		valueInput.setSelection(oldValue.length());
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			int newValue = StringUtils
					.parseIntOrZero(valueInput.getText().toString());
			// The accepted range is 0 to 100 inclusive, so 0 clears the slot; 101 shows a toast
			// and keeps the dialog open.
			if (newValue < 0 || newValue > 100) {
				Toast.makeText(this, "请输入0-100之间的数字",
						Toast.LENGTH_LONG).show();
			} else {
				// Reuses the launching intent and overwrites its number and value extras with the
				// slot id and the new amount.
				Intent intentfruit = getIntent();
				intentfruit.putExtra("number", number);
				intentfruit.putExtra("value", newValue);
				setResult(1, intentfruit);
				finish();
			}
		} else if (v == cancelButton) {
			// The returned intent still carries the original number and value extras.
			// FruitActivity does not check the result code, so a cancel re-applies the old amount.
			Intent intentfruit = getIntent();
			setResult(0, intentfruit);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frt_dialog_input);
		initViews();
		initData();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

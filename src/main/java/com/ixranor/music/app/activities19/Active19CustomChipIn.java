/*
 * Alternative bet entry screen where the bet number is picked from a spinner filled from a
 * string-array resource and the amount is typed in. On confirm it returns the spinner text as num
 * and the typed text as value with result code 1, which is the contract Active19CustomChip's
 * onActivityResult reads; cancel returns code 0.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

import java.util.ArrayList;

public class Active19CustomChipIn extends BaseActivity implements
		OnClickListener {
	private Spinner typeSpinner;
	private EditText amountInput;
	private Button confirmButton;
	private Button cancelButton;

	@Override
	protected final void initData() {
		amountInput.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		typeSpinner = (Spinner) findViewById(R.id.CustomChipInType);
		amountInput = (EditText) findViewById(R.id.CustomValue);
		confirmButton = (Button) findViewById(R.id.CustomChipInConfirm);
		cancelButton = (Button) findViewById(R.id.CustomChipInCancel);
		
		// Each resource entry is turned into a String so the adapter holds plain strings; the
		// selected item's text is what gets sent back as the bet number.
		CharSequence[] types = getResources().getTextArray(
				R.array.yaojiu_custom_chipin_type);
		CustomChipListAdapter adapter = new CustomChipListAdapter(this);
		ArrayList list = new ArrayList();
		for (CharSequence tmp : types)
			list.add(tmp.toString());

		adapter.setItems(list);
		typeSpinner.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		if (v == this.confirmButton) {

			int intCoinInput = StringUtils.parseIntOrZero(this.amountInput
					.getText().toString());
			// Zero is refused, and this also covers any text the parser maps to zero, so a
			// confirmed result never carries an amount that parses to 0.
			if (intCoinInput == 0) {
				Toast.makeText(this, "投注金额请填写大于0的数字", Toast.LENGTH_LONG)
						.show();
			} else {
				// The launching intent is reused as the result, so its original extras travel back
				// along with num and value.
				Intent data = getIntent();
				data.putExtra("num", this.typeSpinner.getSelectedItem()
						.toString());
				data.putExtra("value", this.amountInput.getText().toString());
				this.setResult(1, data);
				this.finish();
			}
		} else if (v == this.cancelButton) {
			Intent data = getIntent();
			this.setResult(0, data);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yaojiu_mine_customchipin);

		this.initViews();
		this.initData();

		ActivityStack.addActivity(this);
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

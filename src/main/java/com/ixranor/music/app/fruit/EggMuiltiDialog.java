/*
 * Lets the user enter a bet multiplier, saves it in the musicsetting preferences and returns it to
 * the caller in the muilti extra. The launch extra type picks the variant: type 0 uses the
 * EggMuilti key with a limit of 500, and type 1 uses the FrtMuilti key with a limit of 100.
 * onCreate must set the type and both keys before initViews, because initViews loads the saved
 * value into the input field.
 */
package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.display.ToastHelper;

public class EggMuiltiDialog extends BaseActivity implements android.view.View.OnClickListener{

	private EditText multiInput;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * Read from the type extra in onCreate, defaulting to 0.
	 */
	private int dialogType = 0;
	/**
	 * Value last loaded from or saved to preferences; cancel compares the input against it.
	 */
	private String currentMulti = null;
	
	private String eggPrefKey;
	private String frtPrefKey;

	@Override
	protected final void initData() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		multiInput = (EditText)findViewById(R.id.btype);
		confirmButton = (Button)findViewById(R.id.ok_btn);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		SharedPreferences settings = getSharedPreferences("musicsetting", 0);
		if (dialogType == 0) {
			currentMulti = settings.getString(eggPrefKey, "1");
		}else {
			currentMulti = settings.getString(frtPrefKey, "1");
		}
		
		multiInput.setText(currentMulti);
	}

	@Override
	public void onClick(View v) {
		if(v == confirmButton){
			int max = 500;
			if (dialogType == 1) {
				max = 100;
			}
			// Blank input is refused first. Otherwise a parsed value at or below 0 or above max is
			// refused, so 150 with type 1 (max 100) shows a toast and keeps the dialog open.
			if(StringUtils.isBlank(multiInput.getText().toString())){
				ToastHelper.showToast(this, "请输入您要设置的倍数");
			}else if(StringUtils.parseIntOrZero(multiInput.getText().toString()) <= 0 ||
					StringUtils.parseIntOrZero(multiInput.getText().toString()) > max){
				if (dialogType == 0) {
					ToastHelper.showToast(this, "请输入1-500的整数");
				}else {
					ToastHelper.showToast(this, "请输入1-100的整数");
				}
			}else{
				Intent intentfruit = new Intent(this,FruitActivity.class);
				currentMulti = multiInput.getText().toString();
				SharedPreferences settings = getSharedPreferences("musicsetting", 0);
				if (dialogType == 0) {
					// When the FrtMuilti key is used, this saved value is what FruitActivity reads
					// as its multiplier on its next start.
					settings.edit().putString(eggPrefKey, currentMulti).commit();
				}else {
					settings.edit().putString(frtPrefKey, currentMulti).commit();
				}
				intentfruit.putExtra("muilti", currentMulti);
				setResult(RESULT_OK, intentfruit);
				finish();
			}
		}else if(v == cancelButton){
			// Sends back the launching intent. The saved multiplier is attached only when the
			// current input parses to the same number, so edited but unconfirmed text sends no
			// multiplier back.
			Intent intentfruit = getIntent();
			int values = StringUtils.parseIntOrZero(currentMulti);
			if (StringUtils.parseIntOrZero(multiInput.getText().toString()) == values) {
				intentfruit.putExtra("muilti", currentMulti);
			}
			setResult(RESULT_OK, intentfruit);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frt_input_dialog);
		Intent i = this.getIntent();
		if (i != null) {
			dialogType = i.getIntExtra("type", 0);
		}
		eggPrefKey = "EggMuilti";
		frtPrefKey = "FrtMuilti";
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentMulti = null;
		eggPrefKey = null;
		frtPrefKey = null;
	}
}

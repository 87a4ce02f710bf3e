/*
 * Lets the user set the multiplier for egg smashing (type 0) or the traffic wheel (any other type)
 * and returns it as the "muilti" extra with RESULT_OK. The last accepted value is kept as a string
 * in the "musicsetting" preferences under a key chosen by type. That value prefills the field,
 * starting at "1". Confirm validates, saves and returns the new value; cancel returns without
 * saving.
 */
package com.ixranor.music.app.egg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.ui.utils.ToastUtil;

/**
 * 砸蛋设置倍数
 * 
 */
public class EggMuiltiDialog extends BaseActivity implements OnClickListener {

	private EditText etNumber;
	private Button btnSure;
	private Button btnCancle;
	private String number = null;
	//0为砸蛋，1为流量转盘
	private int type = 0;
	private String egg_pref; 
	private String frt_pref; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egg_muilti_dialog);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
		}
		
		egg_pref = "EggMuilti"; 
		frt_pref = "FrtMuilti"; 
		
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		etNumber = (EditText) findViewById(R.id.number);
		btnSure = (Button) findViewById(R.id.sure);
		btnCancle = (Button) findViewById(R.id.cancle);
		SharedPreferences sp = getSharedPreferences("musicsetting",Context.MODE_PRIVATE);
		if(type == 0){
			number = sp.getString(egg_pref, "1");
		}else{
			number = sp.getString(frt_pref, "1");
		}
		etNumber.setText(number);
	}

	@Override
	protected void initEvents() {
		btnSure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			//砸蛋最大500倍,流量转盘最大100倍;
			int max = 500;
			if(type == 1){
				max = 100;
			}
			// Empty input gets its own prompt before the range check.
			if (etNumber.getText().toString() != null&& !StringUtil.isEmpty(etNumber.getText().toString())) {
				// Accepts whole numbers from 1 to max, which is 500 for eggs and 100 for type 1.
				// For eggs, "0" or "600" shows the range toast and keeps the dialog open.
				if (StringUtil.toInt(etNumber.getText().toString()) > 0&& StringUtil.toInt(etNumber.getText().toString()) <= max) {
					Intent intent = new Intent(this, EggMain.class);
					number = etNumber.getText().toString();
					SharedPreferences sp = getSharedPreferences("musicsetting",Context.MODE_PRIVATE);
					if(type == 0){
						sp.edit().putString(egg_pref, number).commit();
					}else{
						sp.edit().putString(frt_pref, number).commit();
					}
					intent.putExtra("muilti", number);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					if(type == 0){
						ToastUtil.show(this, "请输入1-500的整数");
					}else{
						ToastUtil.show(this, "请输入1-100的整数");
					}
				}
			} else {
				ToastUtil.show(this, "请输入您要设置的倍数");
			}
		} else if (v == btnCancle) {
			Intent intent = getIntent();
			int mNumber = StringUtil.toInt(number);
			// Cancel resends the stored value only when the field still holds it. With "3" stored
			// and "3" typed, "3" is returned; with "7" typed, the launching intent goes back
			// without a new muilti extra.
			if(StringUtil.toInt(etNumber.getText().toString()) == mNumber){
				intent.putExtra("muilti", number);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		number = null;
		egg_pref = null;
		frt_pref = null;
	}
}

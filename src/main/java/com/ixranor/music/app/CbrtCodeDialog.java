package com.ixranor.music.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 彩铃验证码对话框（订购彩铃、开通彩铃共用）：手机号码，获取验证码后3分钟倒计时，输入验证码提交
 */
abstract class CbrtCodeDialog extends BaseActivity implements View.OnClickListener {

	// view
	private EditText phoneInput;
	private EditText codeInput;
	Button sendButton;
	TextView countdownText;
	private Button okButton;
	private Button cancelButton;
	CountDownTimer timer = null;

	/** 获取验证码：启动倒计时并发送请求 */
	abstract CountDownTimer sendKey(String phone);

	/** 以验证码提交 */
	abstract void submit(String phone, String key);

	/**
	 * 调用方放入的参数（music_id、name、ringId...）；调用方可能放入空值（dialogTitle），只保留有值的
	 */
	final JsonMap readParams() {
		JsonMap params = new JsonMap();
		Bundle extras = getIntent().getExtras();
		for (String key : extras.keySet()) {
			if (extras.get(key) != null) {
				params.put(key, extras.get(key).toString());
			}
		}
		return params;
	}

	@Override
	protected void initViews() {
		phoneInput = (EditText) findViewById(R.id.input_phonenum);
		codeInput = (EditText) findViewById(R.id.input_code);
		sendButton = (Button) findViewById(R.id.btn_send_code);
		countdownText = (TextView) findViewById(R.id.countdown);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		Intent intent = getIntent();
		String title = intent.getStringExtra("dialogTitle");
		((TextView) findViewById(R.id.main_title)).setText(StringUtils.isBlank(title) ? intent.getStringExtra("name") : title);
		((TextView) findViewById(R.id.dialog_tip)).setText(intent.getStringExtra("tip"));
		phoneInput.setText(AppData.imsiNumber);
	}

	@Override
	protected final void initEvents() {
		sendButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cbrt_code_dialog);
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString().trim();
		if (v == cancelButton) {
			finish();
		} else if (!isPhoneNumber(phone)) {
			ToastHelper.showToast(this, "请输入正确的手机号码");
		} else if (v == sendButton) {
			sendButton.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			timer = sendKey(phone);
		} else if (v == okButton) {
			String key = codeInput.getText().toString().trim();
			if (StringUtils.isBlank(key)) {
				ToastHelper.showToast(this, "请输入验证码");
			} else {
				submit(phone, key);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}

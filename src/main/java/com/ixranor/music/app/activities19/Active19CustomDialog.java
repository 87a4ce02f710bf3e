/*
 * Dialog-style screen for entering the silver-coin amount on one number. It shows the number
 * passed in the number extra and prefills any earlier amount from value. On confirm it returns num
 * and the amount with result code 1 to the caller's onActivityResult; cancel returns code 0.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class Active19CustomDialog extends BaseActivity implements
		OnClickListener {
	private String number;
	private String value = null;
	private TextView numberText;
	private EditText amountEdit;
	private Button okButton;
	private Button cancelButton;

	/**
	 * 初始化相关事件。
	 */
	@Override
	protected final void initData() {
		this.numberText.setOnClickListener(this);
		this.amountEdit.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

	}

	/** 初始化布局条目 */
	@Override
	protected final void initViews() {
		this.number = this.getIntent().getStringExtra("number");
		// A blank value extra leaves value null, so the field starts empty.
		if (!StringUtils.isBlank(this.getIntent().getStringExtra("value"))) {
			this.value = this.getIntent().getStringExtra("value");
		}

		this.numberText = (TextView) this.findViewById(R.id.CustomNumber);
		this.amountEdit = (EditText) this.findViewById(R.id.CustomValue);

		this.okButton = (Button) this.findViewById(R.id.btnComfirm);
		this.cancelButton = (Button) this.findViewById(R.id.btnCancel);

		this.numberText.setText(this.number);

		// A stored amount of "0" also shows as an empty field rather than as a zero.
		if ((!StringUtils.isBlank(this.value)) && (!this.value.equals("0"))) {
			this.amountEdit.setText(this.value);
		} else {
			this.amountEdit.setText("");
		}
	}

	@Override
	public void onClick(View v) {

		if (v == this.okButton) {

			int amount = StringUtils.parseIntOrZero(this.amountEdit.getText()
					.toString());

			// Reusing the launching intent overwrites its original value extra with the new
			// amount.
			Intent data = getIntent();
			data.putExtra("num", this.number);
			// The amount is sent as the parsed int rather than the raw text, so input the parser
			// maps to zero returns "0". Unlike Active19CustomChipIn, this screen accepts that
			// amount.
			data.putExtra("value", amount + "");
			this.setResult(1, data);
			this.finish();
		} else if (v == this.cancelButton) {
			Intent data = getIntent();
			this.setResult(0, data);
			this.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yaojiu_mine_customdialog);
		this.initViews();
		this.initData();

		// 将当前Activity添加至活动Activity队列中进行管理
		ActivityStack.addActivity(this);
	}

	/** 完成资源的释放。 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.number = null;
		this.value = null;

	}
}

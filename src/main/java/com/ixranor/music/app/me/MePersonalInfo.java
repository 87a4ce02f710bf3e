package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.app.BaseActivity;

/**
 * 个人信息：显示绑定的手机号码，可输入新号码和验证码重新绑定（UpdatePersonalInfoTask）。
 */
public class MePersonalInfo extends BaseActivity implements View.OnClickListener {

	TextView phoneNumberText;

	/** 正在绑定的手机号码，绑定成功后显示并存为 AppData.imsiNumber */
	String phoneNumber = null;

	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		phoneNumberText = new TextView(this);
		phoneNumberText.setText(AppData.imsiNumber);
		layout.addView(phoneNumberText);
		bindButton = new Button(this);
		bindButton.setText("绑定手机号码");
		bindButton.setOnClickListener(this);
		layout.addView(bindButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == bindButton) {
			showBindDialog();
		}
	}

	/** 输入手机号码和验证码；确定后提交，成功时由 UpdatePersonalInfoTask 关闭对话框 */
	private void showBindDialog() {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText phoneInput = new EditText(this);
		phoneInput.setHint("手机号码");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		form.addView(phoneInput);
		final EditText codeInput = new EditText(this);
		codeInput.setHint("验证码");
		form.addView(codeInput);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("绑定手机号码").setView(form)
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumber = phoneInput.getText().toString().trim();
				new UpdatePersonalInfoTask(MePersonalInfo.this, phoneNumber, codeInput.getText().toString().trim(),
						dialog).execute();
			}
		});
	}
}

package com.ixranor.music.app.orderbusiness;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

public class CheckPhoneDialog extends BaseActivity implements View.OnClickListener {
    private TextView hintView;
    private Button buttonOk, buttonBack;
    private EditText verificationEditText;
    private Button btnSendCode;
    private String orderId;
    private String price;
    private TextView txtAgreement, txtNotice;
    String title;
    String code;
    String isward;
    String toPhone;
    private EditText phoneEditText;
    AlertDialog alertDialog = null;
    private ResendTimer resendTimer;
    TextView countdownText;

    // Shows the order result; the positive button shares it, the negative one closes the dialog.
    static void showMessage(CheckPhoneDialog dialog, String message) {
        AlertDialog resultDialog = new AlertDialog.Builder(dialog).setTitle(R.string.toast_prompt).setMessage(message)
                .setPositiveButton(2131361800, new PositiveClickListener(dialog))
                .setNegativeButton(2131362207, new NegativeClickListener(dialog)).create();
        resultDialog.setCancelable(false);
        resultDialog.setOnKeyListener(new SearchKeyListener(dialog));
        resultDialog.show();
    }

    final void setCountdownActive(boolean active) {
        if (active) {
            resendTimer.start();
            btnSendCode.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
        } else {
            resendTimer.cancel();
            btnSendCode.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initData() {
        hintView.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        verificationEditText.setOnClickListener(this);
        txtNotice.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
        hintView = (TextView) findViewById(R.id.hint_textview);
        phoneEditText = (EditText) findViewById(R.id.dialog_check_phone);
        btnSendCode = (Button) findViewById(R.id.dialog_send_verify);
        verificationEditText = (EditText) findViewById(R.id.dialog_verification_code);
        countdownText = (TextView) findViewById(R.id.resend_timer_text_view);

        txtAgreement = (TextView) findViewById(R.id.txt_agreement);
        txtNotice = (TextView) findViewById(R.id.txt_notice);
        buttonOk = (Button) findViewById(R.id.dialog_OkButton);
        buttonBack = (Button) findViewById(R.id.dialog_cancelButton);

        if (AppData.imsiNumber == null || StringUtils.isBlank(AppData.imsiNumber)
                || AppData.imsiNumber.contains("null")) {
            phoneEditText.setText("");
        } else {
            if (AppData.userType == 1) {
                phoneEditText.setText(AppData.imsiNumber);
                phoneEditText.setEnabled(false);    // 禁止修改
            } else {
                phoneEditText.setText("");
                phoneEditText.setEnabled(true);
            }
        }

        Spanned html = Html.fromHtml(PromoConfig.buildOrderTip(price));
        txtAgreement.setText(html);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSendCode) {
            if (StringUtils.isBlank(phoneEditText.getText().toString())) {
                Toast.makeText(CheckPhoneDialog.this, "请输入一个手机号",
                        Toast.LENGTH_LONG).show();
            } else {
                if (!isPhoneNumber(phoneEditText.getText().toString())) {
                    ToastHelper.showToast(this, "请输入正确的手机格式。");
                    return;
                } else {
                    new SendCodeTask(this, phoneEditText.getText().toString(), orderId).execute("");
                }
            }
        } else if (v == buttonOk) {
            if (StringUtils.isBlank(phoneEditText.getText().toString()) || phoneEditText.getText() == null) {
                ToastHelper.showToast(this, "您还未填写您的" + "手机号码。");
                return;
            }
            if (!isPhoneNumber(phoneEditText.getText().toString())) {
                ToastHelper.showToast(this, "请输入正确的手机格式。");
                return;
            } else {
                String phone = phoneEditText.getText().toString();
                String vcode = verificationEditText.getText().toString();
                new OrderSubmitTask(this, orderId, phone, vcode).execute("");
            }
        } else if (v == buttonBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_phone);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("ID");
        title = intent.getStringExtra("title");
        code = intent.getStringExtra("code");
        isward = intent.getStringExtra("isward");
        price = intent.getStringExtra("price");
        toPhone = intent.getStringExtra("to_phone");

        initViews();
        initData();
        ActivityStack.addActivity(this);

        resendTimer = new ResendTimer(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderId = null;
        title = null;
        code = null;
        isward = null;
        price = null;
        toPhone = null;
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = null;
    }
}

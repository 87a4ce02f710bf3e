/*
 * Collects the exchanger's name, phone, address and message for a virtual gift, and submits them
 * with the gift's giftId and lottery_type to ExchangeInfo2ExchangeTask. Name and a well-formed
 * phone are required, while address and message are passed through as typed. A send-code button
 * validates the phone and starts ExchangeInfo2SendCodeTask. showProgress toggles between that
 * button and a progress view while the shared timer runs. onCreate creates the timer only after
 * initViews and initData, and onDestroy cancels it and clears the gift record.
 */
package com.ixranor.music.app.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.task.PlayTask;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.display.ToastHelper;

/**
 * 虚拟礼品兑换人资料填写
 *
 */
public class ExChangeInfo2 extends BaseActivity implements
        View.OnClickListener {


    private EditText nameInput;
    private EditText phoneInput;
    private Button sendCodeButton;
    TextView progressView;
    /**
     * Bound to the view with id edt_city, and its text is sent to the task as the address.
     */
    private EditText addressInput;

    private EditText messageInput;
    private Button submitButton;
    private Button resetButton;
    private TextView statusView;

    /**
     * Assigned at the end of onCreate and cancelled and dropped in onDestroy. showProgress uses
     * it, so it must run after onCreate finishes.
     */
    private ExchangeInfo2CountDownTimer timer;

    String action;

    String defaultAction = "";

    private JsonMap giftRecord;

    /**
     * True starts the countdown and hides the send-code button behind the progress view. False
     * cancels it and shows the button again.
     */
    final void showProgress(boolean show) {
        if (show) {
            timer.start();
            sendCodeButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            this.timer.cancel();
            this.sendCodeButton.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);

        }

    }

    @Override
    protected final void initData() {
        this.submitButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
        // The gift record is unpacked first, because onClick later reads "giftId" and
        // "lottery_type" from it.
        giftRecord = IntentParams.giftParamsFromIntent(this.getIntent());
        this.nameInput = ((EditText) findViewById(R.id.edt_name));
        this.phoneInput = ((EditText) findViewById(R.id.edt_phone));
        this.sendCodeButton = ((Button) findViewById(R.id.btn_sent_code));
        this.progressView = ((TextView) findViewById(R.id.progress));
        this.addressInput = ((EditText) findViewById(R.id.edt_city));
        this.messageInput = ((EditText) findViewById(R.id.edt_message));
        this.submitButton = ((Button) findViewById(R.id.btn_confirm));
        this.resetButton = ((Button) findViewById(R.id.btn_reset));
        this.statusView = ((TextView) findViewById(R.id.status_text));
        UiHelper.showTopTitle(this, "虚拟礼品兑换资料填写");
        UiHelper.highlightPhoneNumber(this,
                findViewById(R.id.tips_message), getResources()
                        .getString(R.string.exchange_info_tip));
    }

    /**
     * A press of the back key (action 0 is ACTION_DOWN) closes the screen at once, with no
     * confirmation. Other keys go to the default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool;
        if ((event.getAction() == 0)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            finish();
            bool = true;
        } else {
            bool = super.dispatchKeyEvent(event);
        }

        return bool;
    }

    public void onClick(View v) {
        // The name is checked first. An empty name shows only the name prompt, and the phone is
        // not examined.
        if (v == submitButton) {
            if ((!StringUtils
                    .isBlank(this.nameInput.getText().toString()))
                    && (this.nameInput.getText() != null)) {
                // An empty phone stops the submit here. The format check that follows only runs on
                // a non-empty value.
                if ((StringUtils.isBlank(this.phoneInput
                        .getText().toString()))
                        || (this.phoneInput.getText() == null)) {
                    ToastHelper.showToast(this, "您还未填写您的"
                            + "手机号码。");
                    return;
                }

                if (!isPhoneNumber(this.phoneInput.getText()
                        .toString())) {
                    ToastHelper.showToast(this, "请输入正确的手机格式。") ;
                    return ;
                }

                String userName = nameInput.getText().toString();
                String userPhone = phoneInput.getText().toString();
                String userAdress = addressInput.getText().toString();
                String userMessage = messageInput.getText().toString();
                // Both giftId and lottery_type come from the record received in the intent, so
                // that record must carry them.
                ExchangeInfo2ExchangeTask task = new ExchangeInfo2ExchangeTask(
                        this, giftRecord.getString("giftId"), userName,
                        userPhone, userAdress, userMessage,
                        giftRecord.getString("lottery_type"));
                task.execute(new String[] { "" });
            } else {
                ToastHelper.showToast(this, "您还未填写您的"
                        + "用户姓名。");

            }

        } else if (v == resetButton) {
            // Reset clears all four text inputs.
            nameInput.setText("");
            phoneInput.setText("");
            addressInput.setText("");
            messageInput.setText("");

        } else if (v == sendCodeButton) {
            // The same phone checks as on submit run before a code is sent. A blank phone gets a
            // long system toast instead of the helper toast.
            if (StringUtils.isBlank(this.phoneInput.getText().toString())) {
                Toast.makeText(this, "请输入一个手机号", Toast.LENGTH_LONG).show();
            } else if(!isPhoneNumber(this.phoneInput.getText().toString())){
                ToastHelper.showToast(this, "请输入正确的手机格式。") ;
            } else {
                ExchangeInfo2SendCodeTask task = new ExchangeInfo2SendCodeTask(
                        this, phoneInput.getText().toString());
                task.execute(new String[] { "" });
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exchangeinfo2);
            // The constant 62 is passed unchanged to PlayTask.
            new PlayTask().execute(new Integer[]{
                    Integer.valueOf(62)});
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("action");
        }
        initViews();
        initData();
        ActivityStack.addActivity(this);
        timer = new ExchangeInfo2CountDownTimer(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // The gift record is released through MusicApp.clearTaskContent when the screen is
        // destroyed.
        MusicApp.clearTaskContent(giftRecord);
    }

}

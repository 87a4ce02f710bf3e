/*
 * Collects the recipient's name, phone, address, postcode, city and an optional message for a
 * physical prize, and passes them to ExchangeInfoExchangeTask. onCreate reads the "ward" extra
 * into mode and the "action" extra before it calls initViews, because initViews and onClick both
 * branch on mode. A separate button checks the phone number and starts ExchangeInfoSendCodeTask to
 * send a verification code. showProgress swaps that button for a countdown view and starts or
 * cancels the shared timer. onDestroy cancels the timer and hands the gift record to
 * MusicApp.clearTaskContent.
 */
package com.ixranor.music.app.exchange;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.task.PlayTask;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.display.ToastHelper;

/**
 * 领取奖品的收货资料填写页面（ward=0 时隐藏附加信息）
 *
 */
public class ExChangeInfo extends BaseActivity implements View.OnClickListener {

    private Button confirmButton;
    /**
     * Gift parameters unpacked from the launching intent by IntentParams. The giftId is read from
     * here on submit.
     */
    private JsonMap giftRecord;

    private LinearLayout extraLayout; //附加信息的layout
    private EditText messageInput;
    private EditText nameInput;
    private EditText phoneInput;
    private Button sendCodeButton;
    TextView progressView;
    private EditText cityInput;
    private EditText addressInput;
    private EditText postcodeInput;
    private TextView tipView;

    private Button resetButton;

    /**
     * Created in initViews with this activity. showProgress starts and cancels it, and onDestroy
     * cancels it and drops it.
     */
    private ExchangeInfoCountDownTimer timer;

    String action;

    /**
     * Copied from the "ward" extra, which defaults to 0. Mode 0 hides the extra layout and sends
     * the real giftId. Mode 1 makes the back key ask for confirmation.
     */
    int mode = 0;

    /**
     * Pass true to start the countdown and show the progress view in place of the send-code
     * button. Pass false to stop it and restore the button. The timer must already exist, so this
     * only works after initViews.
     */
    final void showProgress(boolean show) {
        if (show) {
            timer.start();
            sendCodeButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            timer.cancel();
            sendCodeButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);

        }
    }

    @Override
    protected final void initData() {
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        UiHelper.showTopTitle(this, "实物礼品收货资料填写");

    }

    @Override
    protected final void initViews() {
        nameInput = (EditText) findViewById(R.id.edt_name);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        sendCodeButton = (Button) findViewById(R.id.btn_sent_code);
        progressView = (TextView) findViewById(R.id.progress);
        cityInput = (EditText) findViewById(R.id.edt_city);
        addressInput = (EditText) findViewById(R.id.edt_address);
        postcodeInput = (EditText) findViewById(R.id.edt_postcode);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        resetButton = (Button) findViewById(R.id.btn_reset);
        timer = new ExchangeInfoCountDownTimer(this);
        // The gift record is read here, so it is ready before any click can submit the form.
        giftRecord = IntentParams.giftParamsFromIntent(this.getIntent());
        extraLayout = (LinearLayout) this.findViewById(R.id.layout_extra);
        messageInput = (EditText) findViewById(R.id.edt_message);
        tipView = (TextView)findViewById(R.id.tips_message);
        // The tip text is an HTML string resource. The same resource string is passed again below
        // so that phone numbers in it get highlighted.
        tipView.setText(Html.fromHtml(getResources().getString(R.string.exchange_info_tip))) ;
        if (mode == 0) {
            // ward=0 实物
            extraLayout.setVisibility(View.GONE);
        }
        UiHelper.highlightPhoneNumber(this, findViewById(R.id.tips_message), getResources().getString(R.string.exchange_info_tip)) ;
    }

    /**
     * Key code and action 0 (KeyEvent.ACTION_DOWN) are matched, so only the press of the back key
     * is caught, not its release. In mode 1 the key is consumed and a dialog opens instead. Its
     * positive button runs ExchangeInfoCloseListener, and its negative button just dismisses it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((mode == 1)  && (event.getAction() == 0)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("放弃后将不能再兑换，您确定要放弃兑换奖品吗？")
                    .setPositiveButton(getString(R.string.ok),
                            new ExchangeInfoCloseListener(this))
                    .setNegativeButton(getString(R.string.cancel),
                            new DismissClickListener()).create();
            dialog.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Required fields are checked in order: name, phone, address, postcode. Only the first
        // empty one is reported, for example a filled name with an empty phone shows only the
        // phone prompt. City and message are optional.
        if (v == confirmButton) {
            if ((!StringUtils.isBlank(nameInput.getText().toString()))
                    && (nameInput.getText() != null)) {
                if ((!StringUtils.isBlank(this.phoneInput.getText().toString()))
                        && (this.phoneInput.getText() != null)) {
                    if ((!StringUtils.isBlank(this.addressInput.getText().toString()))
                            && (this.addressInput.getText() != null)) {
                        if ((!StringUtils.isBlank(this.postcodeInput.getText()
                                .toString()))
                                && (this.postcodeInput.getText() != null)) {

                            // The phone format is checked only after all four required fields are
                            // present.
                            if(!isPhoneNumber(this.phoneInput.getText()
                                    .toString())) {
                                ToastHelper.showToast(this, "请输入正确的手机格式。") ;
                                return ;
                            }

                            String name = nameInput.getText().toString();
                            String phone = phoneInput.getText().toString();
                            String address = addressInput.getText().toString();
                            String postcode = postcodeInput.getText()
                                    .toString();
                            String city = cityInput.getText().toString();
                            Editable msg = messageInput.getText();
                            String message = msg == null ? "" : msg.toString();
                            // Outside mode 0 the task gets an empty giftId.
                            String giftId = "";
                            if (mode == 0) {
                                giftId = giftRecord.getString("giftId");
                            }
                            // The postcode is sent to the task as an int, converted by
                            // StringUtils.parseIntOrZero.
                            int _postcode = StringUtils.parseIntOrZero(postcode);
                            new ExchangeInfoExchangeTask(this, giftId, name,
                                    phone, address, _postcode, city, message)
                                    .execute(new String[] { "" });

                        } else {
                            ToastHelper.showToast(this, "您还未填写您的" + "收件人邮编。");
                            return;
                        }
                    } else {
                        ToastHelper.showToast(this, "您还未填写您的" + "收件人地址。");
                        return;
                    }

                } else {
                    ToastHelper.showToast(this, "您还未填写您的" + "收件人手机号。");

                }

            } else {
                ToastHelper.showToast(this, "您还未填写您的" + "收件人姓名。");

            }

        } else if (v == resetButton) {
            // Reset clears only the four required fields. City and message keep their text.
            nameInput.setText("");
            phoneInput.setText("");
            addressInput.setText("");
            postcodeInput.setText("");

        } else if (v == sendCodeButton) {
            // A blank phone gets a long system toast, and a badly formed one gets the helper
            // toast. Only a valid number starts the send-code task.
            if (StringUtils.isBlank(this.phoneInput.getText().toString())) {
                Toast.makeText(this, "请输入一个手机号", Toast.LENGTH_LONG).show();
            } else if(!isPhoneNumber(this.phoneInput.getText().toString())){
                ToastHelper.showToast(this, "请输入正确的手机格式。") ;
            } else {
                new ExchangeInfoSendCodeTask(this,this.phoneInput.getText().toString())
                        .execute(new String[] { "" });
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exchangeinfo);
        // The constant 62 is passed unchanged to PlayTask.
        new PlayTask().execute(new Integer[]{
                Integer.valueOf(62)});
        Intent intent = getIntent();

        if (intent != null) {
            mode = intent.getIntExtra("ward", 0);
            action = intent.getStringExtra("action");
        }
        initViews();
        initData();
        // The activity is registered in ActivityStack after its views and listeners are set up.
        ActivityStack.addActivity(this);

    }

    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // The gift record is released through MusicApp.clearTaskContent once the screen is gone.
        MusicApp.clearTaskContent(giftRecord);
    }

}

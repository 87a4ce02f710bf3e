/*
 * Screen with one input field and submit and cancel buttons that works in two modes, chosen by the
 * IS_GIFT extra. In query mode submit runs PrizeQueryTask with the input, and otherwise it runs
 * LoginTask2. A blank input shows a toast instead. A LoadDataTask also starts when the screen is
 * created.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;

public class StaffLogin extends BaseActivity implements View.OnClickListener {

    private boolean loginMode = false;

    // view
    private TextView titleView;
    private EditText inputField;
    private Button submitButton;
    private Button cancelButton;

    @Override
    protected final void initViews() {
        titleView = (TextView) findViewById(R.id.staff_title);
        inputField = (EditText) findViewById(R.id.staff_input);
        submitButton = (Button) findViewById(R.id.staff_submit);
        cancelButton = (Button) findViewById(R.id.button_cancel);

        if (loginMode) {
            titleView.setText("");
            submitButton.setText("查询");
        } else {
            titleView.setText("");
            submitButton.setText("登记");
        }
    }

    @Override
    protected final void initData() {
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.staff_login);

        Intent intent = getIntent();
        if (intent != null) {
            // Read before initViews, because initViews picks the button label from loginMode;
            // missing extras leave the register mode.
            loginMode = intent.getBooleanExtra("IS_GIFT", false);
        }
        initViews();
        initData();
        // The data task starts after the views are set up, with an empty string as its only
        // argument.
        new LoadDataTask(this).execute(new String[] { "" });
    }

    @Override
    public void onClick(View v) {
        // The input is read on every click, cancel included.
        String input = inputField.getText().toString();

        // One listener serves both buttons, so they are told apart by reference.
        if (v == submitButton) {
            if (input == null || StringUtils.isBlank(input)) {
                ToastHelper.showToast(this,
                        loginMode ? "" : "");
            } else {
                if (loginMode) {
                    new PrizeQueryTask(this, input).execute(new String[] { "" });
                } else {
                    new LoginTask2(this, input).execute(new String[] { "" });
                }
            }
        } else if (v == cancelButton) {
            this.finish();
        }
    }
}

package com.ixranor.music.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

/**
 * 抽奖手机号提交界面
 */
public class LotteryDialog extends BaseActivity implements View.OnClickListener {

    private Button firstTab, secondTab;
    EditText phoneInput;

    private TextView infoText, rulesText;
    private Button submitButton;
    private ImageButton closeButton;
    private float flow = 0;// 流量值
    boolean isFlow = false;
    boolean isFirstTab = true;

    // 显示中奖结果对话框
    static void showWinDialog(LotteryDialog activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("恭喜你").setMessage(message)
                .setPositiveButton("确认", new WinConfirmListener(activity)).create();
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new WinDialogKeyListener(activity));
        dialog.show();
    }

    private void selectTab(boolean isFirstTab) {
        this.isFirstTab = isFirstTab;
        phoneInput.setText("");
        if (this.isFirstTab) {
            firstTab.setSelected(true);
            secondTab.setSelected(false);
        } else {
            firstTab.setSelected(false);
            secondTab.setSelected(true);
        }
    }

    @Override
    protected final void initData() {
        super.initData();
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        infoText.setOnClickListener(this);
        rulesText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
        firstTab = (Button) findViewById(R.id.btn_tab_first);
        secondTab = (Button) findViewById(R.id.btn_tab_second);
        phoneInput = (EditText) findViewById(R.id.input_phonenum);
        infoText = (TextView) findViewById(R.id.info_text);
        rulesText = (TextView) findViewById(R.id.rule_text);
        submitButton = (Button) findViewById(R.id.btn_submit);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        selectTab(true);

        // 设置活动相关信息
        rulesText.setText(Html
                .fromHtml("\u6bcf\u5929\u9001\u51fa<font color=\"#E60012\">5\u5f20\u7535\u5f71\u7968</font>\uff0c\u540c\u65f6\u6bcf\u5468\u7ec8\u6781\u5927\u5956\u8fd8\u5c06\u62bd\u51fa3\u540d\u4e2d\u5956\u7528\u6237\uff0c\u793c\u54c1\u5305\u62ec\u4ef7\u503c<font color=\"#E60012\">300\u5143\u8d2d\u7269\u5361</font>\u548c\u4ef7\u503c<font color=\"#E60012\">100\u5143\u65c5\u6e38\u5238</font>\u3002"));

        Intent intent = this.getIntent();
        if (intent != null) {
            isFlow = intent.getBooleanExtra("isFlow", false);
            flow = intent.getFloatExtra("flow", 0);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == firstTab) {
            selectTab(true);
        } else if (v == secondTab) {
            selectTab(false);
        } else if (v == submitButton) { // 提交手机号
            String phone = phoneInput.getText().toString();
            if (StringUtils.isBlank(phone)) {
                ToastHelper.showToast(this, "请输入手机号码！");
                return;
            }

            new LotteryTask(this, phone, flow).execute();

        } else if (v == closeButton) { // 关闭按钮事件
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lottery);
        initViews();
        initData();
    }

}

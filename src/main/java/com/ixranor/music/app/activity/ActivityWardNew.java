package com.ixranor.music.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.common.log.Logger;
import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;
import com.ixranor.music.app.orderbusiness.OrderReceicer;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.sms.sender.SmsSender;

public class ActivityWardNew extends BaseActivity implements View.OnClickListener {

    // 活动banner
    private ImageView avatarView;
    // 参与人数
    TextView participantCount;
    // 活动公告按钮
    private Button noticeButton;
    // 活动详情按钮
    private Button activityButton;
    // 活动提示文本1
    private TextView infoText1;
    // 2
    private TextView infoText2;
    private ImageView ringImage;
    // 流量显示
    private TextView flowText;
    // 领取list奖
    private ImageView llbImage;
    // 领取list奖按钮
    private Button llbButton;
    // 领取钻石钱包
    private Button orderButton;

    private Button helpButton;
    // 流量查询
    private Button queryButton;
    // 抽奖
    private Button lotteryButton;
    // 领流量奖
    private Button flowPrizeButton;
    private Button extraButton;
    // 活动提示3

    private TextView infoText3;
    // 流量查询广播接收器
    private FlowReceiver flowReceiver;
    //流量查询的流量数值
    String unit;
    float flow = -1;

    final void showFlow() {
        if (flow >= 0.0f) {
            flowText.setFocusable(true);
            flowText.setFocusableInTouchMode(true);
            flowText.requestFocus();
            flowText.requestFocusFromTouch();
            ToastHelper.showToast(ActivityWardNew.this,
                    "\u67e5\u8be2\u6210\u529f\uff01");
            String html = "\u5f53\u6708\u5df2\u4f7f\u7528\u6d41\u91cf:<font color=\"#E60012\">"
                    + flow + "</font>" + unit;
            flowText.setText(Html.fromHtml(html));
            
            if (flow >= 1024 && unit.equals("M")) {
                Intent intent = new Intent(ActivityWardNew.this,LotteryDialog.class);
                intent.putExtra("isFlow", true);
                intent.putExtra("flow", flow);
                startActivityForResult(intent, 1000);
            }
        } else {
            flowText.setText(Html
                    .fromHtml("\u5f53\u6708\u5df2\u4f7f\u7528\u6d41\u91cf:<font color='#E60012'>\u672a\u67e5\u8be2</font>"));
        }
    }

    @Override
    protected final void initData() {
        noticeButton.setOnClickListener(this);
        activityButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        ringImage.setOnClickListener(this);
        llbButton.setOnClickListener(this);
        llbImage.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        participantCount.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);
        flowPrizeButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

    }

    @Override
    protected final void initViews() {
        // 活动banner
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        // 参与人数
        participantCount = (TextView) findViewById(R.id.participe_count);
        // 活动公告按钮
        noticeButton = (Button) findViewById(R.id.btn_notice);
        // 活动详情按钮
        activityButton = (Button) findViewById(R.id.extra);
        ringImage = (ImageView) findViewById(R.id.image_ring);
        // 领list奖按钮
        llbButton = (Button) findViewById(R.id.image_ring5);
        // 领list奖按钮
        llbImage = (ImageView) findViewById(R.id.image_ring55);
        // 抽奖
        lotteryButton = (Button) findViewById(R.id.btn_lottery);
        // 领流量奖
        flowPrizeButton = (Button) findViewById(R.id.btn_prize);
        // 活动提示的文本
        infoText1 = (TextView) findViewById(R.id.activity_info1);
        infoText2 = (TextView) findViewById(R.id.activity_info2);
        // 查询流量后显示
        flowText = (TextView) findViewById(R.id.text_flow);
        // 查询流量
        queryButton = (Button) findViewById(R.id.btn_query);

        // 领Diamond钱包按钮
        orderButton = (Button) findViewById(R.id.image_ring3);
        extraButton = (Button) findViewById(R.id.btn_extral);
        // 活动提示的文本3
        infoText3 = (TextView) findViewById(R.id.activity_info3);

        helpButton = (Button) findViewById(R.id.image_ring4);
        // 提示文字加载
        infoText1.setText(Html.fromHtml(PromoConfig.wardAct1));
        infoText2.setText(Html.fromHtml(PromoConfig.wardAct2));
        infoText3.setText(Html.fromHtml(PromoConfig.wardAct3));
        // 流量显示
        showFlow();
        // 活动banner
        AppData.loadImageOrDefault(avatarView, PromoConfig.wardBanner,
                R.drawable.image_ward_banner);
        AppData.loadImageWithBase(ringImage, "RING",
                PromoConfig.activityWardUrl1);
        // 领list奖按钮
        AppData.loadImageWithBase(llbImage, "LLB",
                PromoConfig.activityWardUrl2);
        participantCount.setText(Html
                .fromHtml("\u4eca\u5929\u53c2\u4e0e\u4eba\u6570:<font color=\"#E60012\">0</font>"));

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == activityButton) {
            Intent intent = new Intent(this, BaseWebview.class);
            intent.putExtra("title", "活动详情");// title
            // 加载地址
            intent.putExtra("url",
                    System.getProperty("music.promoclub.host", "https://www.promo-club.example:9443/client") + "/yewu/helpChong3.do");
            startActivity(intent);
        } else if (v == llbButton || v == llbImage)// 领list榜单
        {
            /**
             * 点击后加载CP包月列表页面
             */
            Intent intent = new Intent(ActivityWardNew.this,
                    OrderBusinessList.class);
            intent.putExtra("isllb", true);
            startActivity(intent);

        } else if (v == orderButton || v == ringImage)// 领Diamond钱包按钮
        {
            /**
             * 点击后加载CP包月列表页面
             */
            startActivity(new Intent(ActivityWardNew.this,
                    OrderBusinessList.class));

        } 
        else if (v == noticeButton) { // 活动公告按钮
            startActivity(new Intent(ActivityWardNew.this,
                    ActivityWardNotice.class));
        } 
        else if (v == queryButton) { // 流量查询按钮
            try {
                ResolverHolder.setResolver(getContentResolver());
                SmsSender sender = new SmsSender();
                sender.sendSms(this, "10001", "108");
            } catch (Exception e) {
                Logger.logException(e);
            }
            flowText.setText(Html
                    .fromHtml("\u5f53\u6708\u5df2\u4f7f\u7528\u6d41\u91cf:<font color='#E60012'>\u67e5\u8be2\u4e2d</font>"));
        } 
        else if (v == lotteryButton) {
        	Intent intent = new Intent(ActivityWardNew.this,LotteryDialog.class);
        	startActivity(intent);
        }
        else if(v == flowPrizeButton){
            if(flow>=1024){
                Intent intent = new Intent(ActivityWardNew.this,LotteryDialog.class);
                intent.putExtra("isFlow", true);
                intent.putExtra("flow", flow);
                startActivity(intent);
            } else if(flow<0.0f){
                ToastHelper.showToast(this, "请先进行流量查询");
            } else{
                AlertDialog ad = new AlertDialog.Builder(this).setTitle("提示").setMessage("当前流量小于1G，请继续努力！")
                        .setPositiveButton("做任务", new TaskClickListener(this)).setNegativeButton(getString(R.string.cancel), new DismissClickListener()).create();
                ad.show();
            }

        }
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ward_new);
        initViews();
        initData();
        // 流量查询广播接收器
        flowReceiver = new FlowReceiver(this);
        registerReceiver(flowReceiver,new IntentFilter(PromoConfig.checkFlowPackage));
        new FlowQueryTask(this).execute("");
    }

 

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderReceicer.disableIntercept();
        if(flowReceiver!=null)
            unregisterReceiver(flowReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrderReceicer.enableIntercept();
    }
}

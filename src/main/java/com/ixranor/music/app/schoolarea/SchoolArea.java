package com.ixranor.music.app.schoolarea;

import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.adcomponent.ScrollImage;
import com.ixranor.component.AlwaysMarqueeTextView;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.app.orderbusiness.OrderReceicer;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class SchoolArea extends ActivityGroup implements View.OnClickListener
{
    public static SchoolArea instance = null;
    ScrollImage banner = null;
    private TextView textView = null;
    TextView flowTextView = null;
    TextView statusText = null;
    List items = null;
    private AlwaysMarqueeTextView[] atvs = null;
    private FlowReceiver receiver = null;
    String flowResult = "";
    float progressRatio = 0.0F;
    private SharedPreferences prefs = null;
    public static ArrayList pendingItems = new ArrayList();

    private LinearLayout tab1Container;
    private Button tab1Button;
    private Button tab2Button;
    private List tab1Buttons;
    private ViewTreeObserver.OnPreDrawListener tab1Listener;
    private LinearLayout tab2Container;
    private Button tab3Button;
    private Button tab4Button;
    private List tab2Buttons;
    private ViewTreeObserver.OnPreDrawListener tab2Listener;
    private LinearLayout tab3Container;
    private Button tab5Button;
    private Button tab6Button;
    private List tab3Buttons;
    private ViewTreeObserver.OnPreDrawListener tab3Listener;
    private Button smsButton;
    LinearLayout contentLayout;
    private ScrollView scrollView;

    public Handler handler = new SizeUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//全部去掉标题
        this.setContentView(R.layout.school_area);
        instance = this;
        this.contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        this.receiver = new FlowReceiver(this, (byte)0);
        this.registerReceiver(this.receiver, new IntentFilter(PromoConfig.checkFlowPackage));
        banner = (ScrollImage)findViewById(R.id.banner);
        List list = new ArrayList();
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.test_ad);
        list.add(bm);
        int w = this.getWindowManager().getDefaultDisplay().getWidth();
        // banner height keeps the image's aspect ratio at full screen width
        int ii = (int) (w*1.0*(bm.getHeight())/bm.getWidth()); 
        banner.setImageHeight(ii);
        banner.setImages(list);
        banner.setOnImageClickListener(new DownloadClickListener(this));
        textView = (TextView)findViewById(R.id.textPromo);
        String tips = "";
        textView.setText(Html.fromHtml(tips));

        tab1Container = (LinearLayout)findViewById(R.id.tab1_container);
        tab1Button = (Button)findViewById(R.id.tab1_btn);
        tab2Button = (Button)findViewById(R.id.tab2_btn);
        this.tab1Buttons = new ArrayList();
        tab1Buttons.add(tab1Button);
        tab1Buttons.add(tab2Button);
        this.tab1Listener = UiHelper.addSelectOnPreDraw(tab2Button);
        loadTab(tab1Container, SchoolAreaContent.class, 2);
        tab1Button.setOnClickListener(this);
        tab2Button.setOnClickListener(this);

        tab2Container = (LinearLayout)findViewById(R.id.tab2_container);
        tab3Button = (Button)findViewById(R.id.tab3_btn);
        tab4Button = (Button)findViewById(R.id.tab4_btn);
        this.tab2Buttons = new ArrayList();
        tab2Buttons.add(tab3Button);
        tab2Buttons.add(tab4Button);
        this.tab2Listener = UiHelper.addSelectOnPreDraw(tab3Button);
        loadTab(tab2Container, SchoolAreaContent.class, 3);
        tab3Button.setOnClickListener(this);
        tab4Button.setOnClickListener(this);

        tab3Container = (LinearLayout)findViewById(R.id.tab3_container);
        tab5Button = (Button)findViewById(R.id.tab5_btn);
        tab6Button = (Button)findViewById(R.id.tab6_btn);
        this.tab3Buttons = new ArrayList();
        tab3Buttons.add(tab5Button);
        tab3Buttons.add(tab6Button);
        this.tab3Listener = UiHelper.addSelectOnPreDraw(tab5Button);
        loadTab(tab3Container, PackageDownload.class, 5);
        new PackageListTask().execute(new String[0]);
        tab5Button.setOnClickListener(this);
        tab6Button.setOnClickListener(this);

        flowTextView = (TextView)findViewById(R.id.flowTextView);
        smsButton = (Button)findViewById(R.id.btnSendSms);
        smsButton.setOnClickListener(this);
        this.contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        LinearLayout.LayoutParams smsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.removeAllViews();
        contentLayout.addView(createTextView(getResources().getString(R.string.sms_send_text)), smsLayout);

        this.scrollView = (ScrollView) findViewById(R.id.content);
        this.scrollView.smoothScrollTo(0, 0);
    }

    private void loadTab(LinearLayout parent, Class someClass, int type)
    {
        parent.removeAllViews();
        Intent localIntent = new Intent(this, someClass);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.putExtra("type", type);
        String name = someClass.getSimpleName();
        String localIntent2 = name;
        Window window = getLocalActivityManager().startActivity(localIntent2, localIntent);
        parent.addView(window.getDecorView());
    }

    private TextView createTextView(String message)
    {
        final TextView textView = new TextView(this);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public final void saveFlowResult(String result)
    {
        this.prefs = this.getApplicationContext().getSharedPreferences("package_download", 0);
        this.prefs.edit().remove("flow_result").commit();
        this.prefs.edit().putString("flow_result", result).commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        OrderReceicer.disableIntercept();
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrderReceicer.enableIntercept();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.tab1Button)) {
            UiHelper.resetSelection(tab1Buttons, tab1Button, tab1Listener);
            loadTab(tab1Container, SchoolAreaContent.class, 1);
        } else if (v.equals(this.tab2Button)) {
            UiHelper.resetSelection(tab1Buttons, tab2Button, tab1Listener);
            loadTab(tab1Container, SchoolAreaContent.class, 2);
        } else if (v.equals(this.tab3Button)){
            UiHelper.resetSelection(tab2Buttons, tab3Button, tab2Listener);
            loadTab(tab2Container, SchoolAreaContent.class, 3);
        } else if (v.equals(this.tab4Button)) {
            UiHelper.resetSelection(tab2Buttons, tab4Button, tab2Listener);
            loadTab(tab2Container, SchoolAreaContent.class, 4);
        } else if (v.equals(this.smsButton)) {
            LinearLayout.LayoutParams smsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.removeAllViews();
            contentLayout.addView(createTextView(getResources().getString(R.string.sending_sms)), smsLayout);
            Toast.makeText(this, getResources().getString(R.string.sending_sms), Toast.LENGTH_SHORT).show();
            SmsManager sm = SmsManager.getDefault();
            sm.sendTextMessage("10001", null, "108", null, null);
            // keep a copy of the message in the sent box
            ContentValues values = new ContentValues();
            values.put("address", "10001");
            values.put("body", "108");
            getContentResolver().insert(Uri.parse("content://sms/sent"), values);
        } else if (v.equals(this.tab5Button)) {
            UiHelper.resetSelection(tab3Buttons, tab5Button, tab3Listener);
            loadTab(tab3Container, PackageDownload.class, 5);
        } else if (v.equals(this.tab6Button)) {
            UiHelper.resetSelection(tab3Buttons, tab6Button, tab3Listener);
            loadTab(tab3Container, SchoolAreaContent.class, 6);
        }
    }
}

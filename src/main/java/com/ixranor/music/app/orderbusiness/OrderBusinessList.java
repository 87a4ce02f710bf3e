package com.ixranor.music.app.orderbusiness;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;

public class OrderBusinessList extends ScrollLoadDataActivity implements View.OnClickListener {

    private TextView tabAll;
    private TextView tabSms;
    private TextView tabLlb;
    private ListView listView;
    ImageView emptyImage;
    LoadingView footer;
    OrderAllAdapter allAdapter;
    OrderTypeAdapter smsAdapter;
    OrderTypeAdapter llbAdapter;
    private boolean aoyunMode = false;
    int tabIndex = 0;

    private void updateTabs() {
        switch (tabIndex) {
            case 0:
                tabAll.setSelected(true);
                tabSms.setSelected(false);
                tabLlb.setSelected(false);
                break;
            case 1:
                tabAll.setSelected(false);
                tabSms.setSelected(true);
                tabLlb.setSelected(false);
                listView.setAdapter(smsAdapter);
                break;
            case 2:
                tabAll.setSelected(false);
                tabSms.setSelected(false);
                tabLlb.setSelected(true);
                listView.setAdapter(llbAdapter);
                break;
            case 3:
                tabAll.setBackgroundResource(R.drawable.d_tab_down);
                tabSms.setBackgroundResource(R.drawable.d_tab_down);
                tabLlb.setBackgroundResource(R.drawable.d_tab_down);
                break;
            default:
                break;
        }
    }

    @Override
    public final void loadNextPage() {
        new OrderListTask(this).execute("");
    }

    @Override
    protected final void initData() {
        tabAll.setOnClickListener(this);
        tabSms.setOnClickListener(this);
        tabLlb.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
        aoyunMode = getIntent().getBooleanExtra("isAoyun", false);
        tabAll = (TextView) findViewById(R.id.txt_tab_All);
        tabSms = (TextView) findViewById(R.id.txt_tab_SMS);
        tabLlb = (TextView) findViewById(R.id.txt_tab_LLB);
        emptyImage = (ImageView) findViewById(R.id.top_Content_Empty_Image);
        listView = (ListView) findViewById(R.id.content_listview);
        listView.setOnScrollListener(this);
        footer = new LoadingView(this, true);
        footer.setRetryListener(new RefreshClickListener(this));
        allAdapter = new OrderAllAdapter(this);
        smsAdapter = new OrderTypeAdapter(this);
        llbAdapter = new OrderTypeAdapter(this);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("isllb", false)) {
                tabIndex = 2;
                listView.setAdapter(llbAdapter);
            } else if (getIntent().getBooleanExtra("isSms", false)) {
                tabIndex = 1;
                listView.setAdapter(smsAdapter);
            } else {
                tabIndex = 0;
                listView.setAdapter(allAdapter);
            }
        } else {
            tabIndex = 0;
            listView.setAdapter(allAdapter);
        }
        updateTabs();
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
        if (v == tabAll) {
            emptyImage.setVisibility(View.GONE);
            listView.setAdapter(allAdapter);
            allAdapter.setKeyword(null);
            offset = 0;
            tabIndex = 0;
            loadNextPage();
            updateTabs();
        } else if (v == tabSms) {
            emptyImage.setVisibility(View.GONE);
            listView.setAdapter(smsAdapter);
            smsAdapter.setKeyword(null);
            offset = 0;
            tabIndex = 1;
            loadNextPage();
            updateTabs();
        } else if (v == tabLlb) {
            emptyImage.setVisibility(View.GONE);
            listView.setAdapter(llbAdapter);
            llbAdapter.setKeyword(null);
            offset = 0;
            tabIndex = 2;
            loadNextPage();
            updateTabs();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bs_orderbusines_list);
        initViews();
        initData();
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        footer = null;
        releaseItemsDirect(allAdapter);
        releaseItemsDirect(smsAdapter);
        releaseItemsDirect(llbAdapter);
    }
}

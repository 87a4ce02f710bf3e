/*
 * Shows a paged list of packages from the server in one of two modes, a normal download mode and a
 * task mode chosen by the isTask flag. onCreate sets up views, reads the mode in initViews, wires
 * listeners in initEvents and then starts MusicPackageTask, whose result UIUtils.dealResult puts
 * into DataAdapter and the footer. In task mode it also looks up a banner and fills it through
 * GetDownedSizeTask; in normal mode it starts ads instead. Tapping any part of a row opens
 * MusicPackageInfo with the package id and, in task mode, the task flag.
 */
package com.ixranor.music.app.musicpackage;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonCachedAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.app.me.MeDownloads;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

/**
 * 娱乐包下载
 */
public class MusicPackageMain extends ScrollLoadDataActivity {

    /**
     * Created in initViews, filled by UIUtils.dealResult after each list request, and passed to
     * destroyBitmaps in onDestroy.
     */
    private DataAdapter dataAdapter;
    /**
     * Loading and reload footer shared by both tasks; its reload button runs excuteTask again.
     */
    private FooterView footerView;
    private ListView lvListView;
    private Button btnDownloadLayout;
    private ImageView ivHelp;
    /**
     * Set once in initViews from the intent; the list task, the adapter and the row listener all
     * read it to pick the endpoint, the labels and the extras.
     */
    private boolean isTask = false;
    private TextView tvTitle;
    /**
     * The three banner views are looked up only in task mode, which is also the only mode that
     * starts GetDownedSizeTask.
     */
    private LinearLayout llLiuliangLayout;
    private TextView tvLiuliangSize;
    private TextView tvLiuliangTip;

    /**
     * Back on key down finishes the activity and consumes the event; every other event, including
     * back on key up, goes to the superclass.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    flag = true;
                    break;
            }
        }
        if (!flag) {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    protected void onDestroy() {
        super.onDestroy();
        destroyBitmaps(dataAdapter);
        footerView = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.music_package_main);

        // Sends page id 106, the same id that startAds gets in normal mode.
        new SendPageIdTask().execute(106);

        initViews();
        initEvents();
        // Runs after initViews because the request reads isTask to choose its endpoint.
        excuteTask();
        if (isTask) {
            llLiuliangLayout = (LinearLayout) findViewById(R.id.liuliangLayout);
            tvLiuliangSize = (TextView) findViewById(R.id.liuliangSize);
            tvLiuliangTip = (TextView) findViewById(R.id.liuliangTip);
            new GetDownedSizeTask().execute("");
        } else {
            getApp().startAds(this, 106);
        }
    }

    /**
     * 初始化组件
     *
     * @see Activity#onCreate(Bundle)
     */
    protected void initViews() {
        dataAdapter = new DataAdapter();
        ivHelp = (ImageView) findViewById(R.id.help);
        tvTitle = (TextView) findViewById(R.id.title);
        btnDownloadLayout = (Button) findViewById(R.id.download_manage);
        lvListView = (ListView) findViewById(R.id.listView);
        lvListView.setAdapter(dataAdapter);
        footerView = new FooterView(this, true);
        footerView.setReloadButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                excuteTask();
            }
        });
        // The boolean extra wins; only when it is absent or false is the data URI's "isTask" query
        // parameter parsed, so a link carrying isTask=true also turns on task mode.
        Intent intent = getIntent();
        if (intent != null) {
            isTask = intent.getBooleanExtra("isTask", false);
            if (!isTask) {
                Uri uri = intent.getData();
                if (uri != null) {
                    isTask = StringUtil.toBoolean(uri.getQueryParameter("isTask"));
                }
            }
        }
        // Task mode retitles the screen and hides the help icon.
        if (isTask) {
            tvTitle.setText("做任务");
            ivHelp.setVisibility(View.GONE);
        }
    }

    /**
     * 设置事件监听
     *
     * @see Activity#onCreate(Bundle)
     */
    protected void initEvents() {
        btnDownloadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentUtils.getInstance().startActivity(MusicPackageMain.this, MeDownloads.class);
            }
        });
        // The activity itself, as a ScrollLoadDataActivity, handles the list's scroll events.
        lvListView.setOnScrollListener(this);

        ivHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The host comes from the system property "music.urls.host" with a fixed fallback,
                // and the help path is appended to it.
                UIUtils.startWebView(MusicPackageMain.this, "娱乐包下载帮助",
                        System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + "/downloadMusic/kelehelp.do");
            }
        });
    }

    /**
     * 初始化数据的线程任务
     */
    public void excuteTask() {
        // Each call starts a new task, both at creation and from the footer's reload button.
        new MusicPackageTask().execute("");
    }

    /**
     * 获取数据的task
     */
    class MusicPackageTask extends AsyncTask<String, Void, ResResultList> {

        /**
         * @see android.os.AsyncTask#onPreExecute()
         */
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the footer shows loading while data is
            // fetched.
            footerView.showLoading();
        }

        /**
         * @see android.os.AsyncTask#doInBackground(Object[])
         */
        protected ResResultList doInBackground(String... params) {
            // The page size is set to 15 before every request; index comes from the base class, so
            // each call asks for 15 items starting at that index.
            pageSize = 15;
            // Task mode uses downloadMusicNew, normal mode downloadMusic, with the same paging
            // arguments.
            return isTask ? UserService.getResult(Urls.downloadMusicNew(index, pageSize)) : UserService.getResult(Urls.downloadMusic(index, pageSize));
        }

        /**
         * @see android.os.AsyncTask#onPostExecute(Object)
         */
        protected void onPostExecute(ResResultList result) {
            super.onPostExecute(result);
            // Back on the UI thread, dealResult gets the result together with the adapter and the
            // footer.
            UIUtils.dealResult(MusicPackageMain.this, result, dataAdapter, footerView);
        }
    }

    /**
     * Universal ListView Adapter
     */
    class DataAdapter extends CommonCachedAdapter {

        /**
         * Overwritten on every bindView call; each Listener keeps its own reference, so rebinding
         * another row does not change what earlier listeners open.
         */
        MapBean data = null;

        LayoutInflater layoutInflater = null;

        /**
         * Constructor
         */
        public DataAdapter() {
            layoutInflater = LayoutInflater.from(MusicPackageMain.this);
        }

        /**
         * @return BaseViewHolder
         * @see CommonCachedAdapter#initViewHolder()
         */
        public BaseViewHolder initViewHolder() {
            return new MusicViewHolder();
        }

        /**
         * @param convertView
         * @return
         * @see CommonCachedAdapter#initListItemView(View, BaseViewHolder)
         */
        public View initListItemView(View convertView, BaseViewHolder viewHolder) {
            // A new row view is inflated with no parent and then populated with the holder's
            // views.
            convertView = layoutInflater.inflate(R.layout.music_package_list_item, null);
            MusicViewHolder holder = (MusicViewHolder) viewHolder;
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
            holder.tvMusicName = (TextView) convertView.findViewById(R.id.music_name);
            holder.tvMusicSize = (TextView) convertView.findViewById(R.id.music_size);
            holder.btnDownloadBtn = (Button) convertView.findViewById(R.id.download_btn);
            holder.tvMusicReward = (TextView) convertView.findViewById(R.id.music_reward);
            // Stores the holder on the row view.
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * @param position
         * @param convertView
         * @return
         * @see CommonCachedAdapter#bindView(int, View, BaseViewHolder, ViewGroup)
         */
        public View bindView(int position, View convertView, BaseViewHolder viewHolder, ViewGroup parentView) {
            //数据
            data = (MapBean) list.get(position);
            MusicViewHolder holder = (MusicViewHolder) viewHolder;

            UIUtils.displayListBitmap(holder.ivIcon, 0, data);
            holder.tvMusicName.setText(data.get("name"));
            // A "filesize" of "3.5" is shown as "大小：3.5M".
            holder.tvMusicSize.setText("大小：" + data.get("filesize") + "M");
            // "prizedesc" is rendered as HTML, so its markup shows as styled text.
            holder.tvMusicReward.setText(Html.fromHtml(data.get("prizedesc")));
            // Only task mode relabels the button; otherwise it keeps its layout text.
            if (isTask) {
                holder.btnDownloadBtn.setText("做任务");
            }

            // One listener is shared by the button, the three texts and the whole row, so a tap on
            // any of them opens the same package.
            Listener listener = new Listener(data);
            holder.btnDownloadBtn.setOnClickListener(listener);
            holder.tvMusicName.setOnClickListener(listener);
            holder.tvMusicSize.setOnClickListener(listener);
            holder.tvMusicReward.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
            return convertView;
        }

        /**
         * MusicViewHolder
         */
        class MusicViewHolder extends BaseViewHolder {
            ImageView ivIcon;
            TextView tvMusicName;
            TextView tvMusicSize;
            Button btnDownloadBtn;
            TextView tvMusicReward;
        }

        class Listener implements View.OnClickListener {

            private MapBean data = null;

            public Listener(MapBean data) {
                this.data = data;
            }

            public void onClick(View v) {
                Intent intent = new Intent(MusicPackageMain.this, MusicPackageInfo.class);
                // The id string is converted with StringUtil.toInt before it is passed on.
                intent.putExtra("musicPackageId", StringUtil.toInt(data.get("id")));
                // The task flag is added only in task mode, so in normal mode the detail screen
                // gets the id alone.
                if (isTask) {
                    intent.putExtra("isTask", true);
                }
                startActivity(intent);
            }
        }
    }


    /**
     * Fetches the size and tip text for the task-mode banner.
     */
    class GetDownedSizeTask extends AsyncTask<String, Void, ResResult> {

        /**
         * @see android.os.AsyncTask#onPreExecute()
         */
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the same footer as the list task and does not update it when it finishes.
            footerView.showLoading();
        }

        /**
         * @see android.os.AsyncTask#doInBackground(Object[])
         */
        protected ResResult doInBackground(String... params) {
            return UserService.getObjResult(Urls.downloadSize());
        }

        /**
         * @see android.os.AsyncTask#onPostExecute(Object)
         */
        protected void onPostExecute(ResResult result) {
            super.onPostExecute(result);
            // The banner is shown only for a non-null result with status 200 and a result map; any
            // other outcome hides it.
            if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
                MapBean data = result.getResultMap();
                tvLiuliangSize.setText(Html.fromHtml(data.get("size")));
                tvLiuliangTip.setText(Html.fromHtml(data.get("tip")));
                llLiuliangLayout.setVisibility(View.VISIBLE);
            } else {
                llLiuliangLayout.setVisibility(View.GONE);
            }
        }
    }
}

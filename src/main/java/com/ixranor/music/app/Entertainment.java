/*
 * Builds an entertainment screen with a collapsible list of game rows and a song gallery, both
 * filled from one network request. onCreate binds the views and listeners, then GetEntainmentTask
 * fetches JSON off the main thread and replaces the shared yuleList and musicList fields. When the
 * task finishes, initComponent rebuilds the game rows and refreshes the gallery adapter, which
 * reads musicList directly. Tapping a gallery item starts GetMusicInfo, which fetches that song
 * and hands it to the application for playback. A MSG_YULE message also rebuilds the game rows;
 * refleshMsgRun sends it after swapping in a new yuleList.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.image.IconLoadTask;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.Historys;
import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.view.SlowGallery;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.config.StatRes;
import com.ixranor.music.R;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.appwall.AppWallList;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.player.ListMainActivity;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.DialogUtils;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 娱乐界面
 */
public class Entertainment extends BaseActivity implements View.OnClickListener {
    private LinearLayout llGameLayout;
    private ImageButton ibGameArrow;
    private LinearLayout llGameContentLayout;
    private LinearLayout llGamaContent;
    private LinearLayout llEggLayout;
    private LinearLayout llFruitLayout;
    private LinearLayout llYaoJiuLayout;
    private LinearLayout llMusicLayout;
    private LinearLayout llCbrtLayout;
    private ImageButton ibListenArrow;
    private RelativeLayout rlMusicContentLayout;
    private ImageView ivGalleryLeft;
    private SlowGallery sgGallery;
    private ImageView ivGalleryRight;

    private MusicAdapter musicAdapter = null;
    private List<MapBean> yuleList = null;
    private List<MapBean> musicList = null;

    /**
     * Message code that the handler maps to initYule; refleshMsgRun sends it after replacing
     * yuleList.
     */
    private static final int MSG_YULE = 30;
    /**
     * Created on the main thread in onCreate, so initYule runs on the UI thread even when the
     * message is sent from a worker thread.
     */
    private Handler handler = null;
    private Helper helper = null;
    private ScheduledExecutorService service = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mg_entertainment);

        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_YULE) initYule();
                // Returning false also passes the message to the Handler's own handleMessage,
                // which is the empty base version because Handler is not subclassed here.
                return false;
            }
        });
        initViews();
        initEvents();
        // Started after initViews, which sets the empty lists that this task's doInBackground
        // replaces; onPostExecute then runs initComponent on the views, adapter and helper.
        excuteTask();

        Historys.put(this);
        // Reports page id 135, the same id that initViews passes to startAds.
        new SendPageIdTask().execute(135);
    }

    /**
     * 请求信息
     */
    private void excuteTask() {
        new GetEntainmentTask().execute("");
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the Helper created in initViews, which getYuleTextView uses to render each game
        // row.
        if (helper != null) helper.recycle();
        helper = null;
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        llGameLayout = (LinearLayout) findViewById(R.id.gameLayout);
        ibGameArrow = (ImageButton) findViewById(R.id.gameArrow);
        llGameContentLayout = (LinearLayout) findViewById(R.id.gameContentLayout);
        llGamaContent = (LinearLayout) findViewById(R.id.gameContent);
        llEggLayout = (LinearLayout) findViewById(R.id.eggLayout);
        llFruitLayout = (LinearLayout) findViewById(R.id.fruitLayout);
        llYaoJiuLayout = (LinearLayout) findViewById(R.id.yaojiuLayout);
        llMusicLayout = (LinearLayout) findViewById(R.id.musicLayout);
        llCbrtLayout = (LinearLayout) findViewById(R.id.cbrtLayout);
        ibListenArrow = (ImageButton) findViewById(R.id.listenArrow);
        rlMusicContentLayout = (RelativeLayout) findViewById(R.id.musicContentLayout);
        ivGalleryLeft = (ImageView) findViewById(R.id.gallery_left);
        sgGallery = (SlowGallery) findViewById(R.id.gallery);
        ivGalleryRight = (ImageView) findViewById(R.id.gallery_right);

        // Empty lists make the adapter report zero items and make initYule return early until the
        // request fills them.
        yuleList = new ArrayList<MapBean>();
        musicList = new ArrayList<MapBean>();
        musicAdapter = new MusicAdapter(this);
        // The adapter reads the musicList field itself, so replacing that field and calling
        // notifyDataSetChanged is enough to refresh the gallery.
        sgGallery.setAdapter(musicAdapter);

        sgGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        sgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Any exception from reading the item's music_id or starting the task is logged,
                // and the tap is ignored.
                try {
                    MapBean data = (MapBean) musicAdapter.getItem(position);
                    new GetMusicInfo(data.getInt("music_id")).execute("");
                } catch (Exception e) {
                    Logs.i(e);
                }
            }

        });

        helper = new Helper(this);

        // Starts ads for page id 135, the same id sent by SendPageIdTask.
        getApp().startAds(this, 135);
    }

    /**
     * 初始化事件
     */
    protected void initEvents() {
        super.initEvents();
        llGameLayout.setOnClickListener(this);
        ibGameArrow.setOnClickListener(this);
        llGameContentLayout.setOnClickListener(this);
        llGamaContent.setOnClickListener(this);
        llEggLayout.setOnClickListener(this);
        llFruitLayout.setOnClickListener(this);
        llYaoJiuLayout.setOnClickListener(this);
        llMusicLayout.setOnClickListener(this);
        llCbrtLayout.setOnClickListener(this);
        ibListenArrow.setOnClickListener(this);
        rlMusicContentLayout.setOnClickListener(this);
        ivGalleryLeft.setOnClickListener(this);
        ivGalleryRight.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Dispatch compares view identity. A tap on the egg layout returns at once, and views
        // without a branch, such as the game layout or the content layouts, also do nothing.
        if (v == llEggLayout) {
            return;
        }
        if (v == llFruitLayout) {
            start(FruitActivity.class);
        } else if (v == llYaoJiuLayout) {
            start(Active19Home.class);
        } else if (v == ivGalleryLeft) {
            int position = sgGallery.getSelectedItemPosition();
            // Stops at index 0; with index 0 selected, the left arrow leaves the selection
            // unchanged.
            if (position > 0) {
                sgGallery.setSelection(position - 1);
            }
        } else if (v == ivGalleryRight) {
            final int positon = sgGallery.getSelectedItemPosition();
            // Stops at the last index; with 3 songs and index 2 selected, the right arrow leaves
            // the selection unchanged.
            if (positon < musicAdapter.getCount() - 1) {
                sgGallery.setSelection(positon + 1);
            }
        } else if (v == ibGameArrow) {
            toogleVisible(llGameContentLayout, ibGameArrow);
        } else if (v == ibListenArrow) {
            toogleVisible(rlMusicContentLayout, ibListenArrow);
        } else if (v == llMusicLayout) {
            start(ListMainActivity.class);
        } else if (v == llCbrtLayout) {
            start(RankList.class);
        }
    }

    /******************************************************************************************************
     *
     * 私有方法
     *
     ******************************************************************************************************/

    /**
     * 初始化组件
     */
    private void initComponent() {
        initYule();
        initMusic();

    }

    private void initMusic() {
        // The adapter reads musicList, so this picks up whatever GetEntainmentTask stored,
        // including null after a failed parse.
        musicAdapter.notifyDataSetChanged();
        // With two or more songs, index 1 leaves one song to the left, so the left arrow has
        // somewhere to go right away.
        if (musicAdapter.getCount() > 1) sgGallery.setSelection(1);

        // Icon loading gets the same list and adapter, so it runs after the refresh above has the
        // new data.
        new IconLoadTask(musicList, musicAdapter).execute("");
    }

    private void initYule() {
        // The list is null after a failed parse and empty before any data arrives; in both cases
        // the rows already shown are kept.
        if (yuleList == null || yuleList.isEmpty()) return;
        // Clearing first stops a repeat run through MSG_YULE from adding duplicate rows.
        llGamaContent.removeAllViews();
        for (MapBean data : yuleList) {
            llGamaContent.addView(getYuleTextView(data));
        }
    }

    /**
     * Builds one single-line black row from the item's content HTML, passed through
     * helper.Replace. A tap routes on the item's type: 1 opens Active19Home, 3 opens
     * FruitActivity, 2 does nothing, and any other value opens AppWallList.
     */
    private TextView getYuleTextView(final MapBean data) {
        SpanedTextView textView = new SpanedTextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        helper.Replace(Html.fromHtml(data.get("content")), textView);
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setPadding(0, 1, 0, 1);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int type = data.getInt("type");
                switch (type) {
                    case 1:
                        start(Active19Home.class);
                        break;
                    case 2:
                        break;
                    case 3://手机打水果
                        start(FruitActivity.class);
                        break;
                    default:
                        start(AppWallList.class);
                        break;
                }
            }

        });
        return textView;
    }

    /**
     * 启动活动
     *
     * @param cls
     */
    private void start(Class<?> cls) {
        IntentUtils.getInstance().startActivity(this, cls);
    }


    /**
     * 切换显示状态
     *
     * @param view
     * @param arrow
     */
    private void toogleVisible(View view, ImageButton arrow) {
        // isShown is false when this view or any ancestor is hidden, so a section hidden through a
        // parent counts as hidden and is made visible.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.mg_down);
        } else {
            view.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.mg_top);
        }
    }

    /**
     * Worker-side refresh of the game rows. Only a status of 200 with non-null maps replaces
     * yuleList, and the posted MSG_YULE makes the rebuild happen on the UI thread.
     */
    private Runnable refleshMsgRun = new Runnable() {
        public void run() {
            ResResultList res2 = UserService.getResult(Urls.getYule230());
            if (res2 != null && res2.getStatus() == 200 && res2.getResultMaps() != null) {
                yuleList = res2.getResultMaps();
                handler.sendEmptyMessage(MSG_YULE);
            }
        }
    };

    /**
     * 画廊中的歌曲列表适配器
     */
    private class MusicAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater = null;
        private Context context;

        public MusicAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null musicList, left by a failed parse, gives a count of 0, so the gallery is
            // empty instead of failing.
            return musicList == null ? 0 : musicList.size();
        }

        public Object getItem(int position) {
            return musicList == null ? null : musicList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Gallery asks only for positions below getCount, so the index is in range while
            // musicList is unchanged.
            MapBean data = musicList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.gallery_item, null);
                holder = new ViewHolder();
                holder.ivImage = (ImageView) convertView.findViewById(R.id.image);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(data.get("name"));
            // The loading drawable and the whole item are passed to UIUtils.displayListBitmap,
            // which sets the image.
            UIUtils.displayListBitmap(holder.ivImage, R.drawable.mg_loading, data);
            return convertView;
        }

        /**
         * Caches the two child views on the recycled view through setTag, so findViewById runs
         * only when a view is inflated.
         */
        class ViewHolder {
            private ImageView ivImage;
            private TextView tvTitle;
        }
    }

    /**
     * 获取歌曲的详细信息
     */
    class GetMusicInfo extends AsyncTask<String, Void, Song> {

        ProgressDialog pd = null;
        /**
         * Song id read from the tapped item's music_id field.
         */
        private int musicID;

        public GetMusicInfo(int musicID) {
            super();
            this.musicID = musicID;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a wait dialog for the length of the fetch; onPostExecute dismisses it.
            pd = DialogUtils.showTip(Entertainment.this, null, StatRes.wait_tip);
        }

        protected Song doInBackground(String... params) {
            // Blocking fetch of the song details on the worker thread; a null result leads to the
            // failure toast.
            return UserService.getSong(Urls.musicInfo(musicID));
        }

        protected void onPostExecute(Song result) {
            super.onPostExecute(result);
            // The dialog is dismissed first; when the activity has already finished, this returns
            // before starting playback.
            DialogUtils.dimiss(Entertainment.this, pd);
            if (UIUtils.finished(Entertainment.this)) return;
            if (result != null) {
                getApp().addToListAndPlay(result);
            } else {
                ToastUtil.show(Entertainment.this, "获取歌曲信息失败！");
            }
        }
    }

    /**
     * A non-200 response or an empty body returns false and leaves both lists as they were; a
     * parse error sets both to null. onPostExecute calls initComponent whatever the result, so the
     * screen shows whatever state the lists were left in.
     */
    class GetEntainmentTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog pd = null;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = DialogUtils.showTip(Entertainment.this, null, StatRes.wait_tip);
        }

        protected Boolean doInBackground(String... params) {
            Boolean b = false;
            ResResult result = UserService.getContent(Urls.getEntertainment());
            if (result == null || result.getStatus() != 200) return b;
            String jsonStr = result.getContent();
            if (StringUtil.isEmpty(jsonStr)) return b;
            try {
                JSONObject json = new JSONObject(jsonStr);
                // Both lists come from the same JSON object, under the keys yule and musics.
                yuleList = JsonParse.parseToListMap(JsonParse.getString("yule", json));
                musicList = JsonParse.parseToListMap(JsonParse.getString("musics", json));
                b = true;
            } catch (Exception e) {
                // Nulling both lists makes the adapter count 0 and makes initYule skip its
                // rebuild.
                yuleList = null;
                musicList = null;
                b = false;
            }
            return b;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DialogUtils.dimiss(Entertainment.this, pd);

            // initComponent is skipped once the activity has finished, since it touches views and
            // the helper that onDestroy releases.
            if (!UIUtils.finished(Entertainment.this))
                initComponent();
        }
    }
}

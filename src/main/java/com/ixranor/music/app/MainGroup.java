package com.ixranor.music.app;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixranor.cache.BitmapCache;
import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.common.file.FileUtils;
import com.ixranor.common.log.Logger;
import com.ixranor.digest.Md5Digest;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.schoolarea.data.cache.SchoolAreaCache;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.music.app.trafficbank.util.FlowUploadTask;
import com.ixranor.push.PushListener;
import com.ixranor.push.PushRegistry;
import com.ixranor.utils.webview.DialogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;

/**
 * Hosts each tab page as an embedded child activity and shows that page's window view inside the
 * center container. The static instance is set in onCreate.
 */
public class MainGroup extends ActivityGroup {
    public static MainGroup instance = null;

    int pollCount = 0;
    int retryCount = 0;
    private UnreadCountTask checkTask;
    private RadioGroup tabGroup;
    TextView titleView;
    private LinearLayout container;
    String activeUrl = null;
    private int selectedTab = 2;
    private boolean loading = false;
    SharedPreferences settings;
    FileUtils dataHelper = null;
    boolean pendingRefresh = false;
    private String orderUploadSms;
    private String orderUploadFailed;
    private final String donateFinishUrlKey = "donate_download_finish_url";

    private String[] donateDownloadFinishUrls = null;

    JSONArray jsonList = null;
    String tempDir = "";
    String clientDir = "";

    Runnable initRunnable = new PushStarter(this);
    boolean active = true;
    private ScheduledExecutorService scheduler = null;
    private Runnable refreshRunnable = new ScoreUpdater(this);
    int startCount = 0;

    ProgressDialog progressDialog = null;

    int versionState = 1;
    Handler messageHandler = new Handler(new DownloadMessageCallback(this));
    Handler uiHandler = new MainGroupHandler(this);
    int taskState = 1;

    /**
     * The counts only pick the branch, and both branches refresh the indicator registered under
     * "index_new_msg". If no indicator is registered under that key, nothing happens.
     */
    static void updateCounts(int messageCount, int noticeCount) {
        PushListener indicator = PushRegistry.get("index_new_msg");
        if (messageCount <= 0 && noticeCount <= 0) {
            if (indicator != null) {
                indicator.onPushReceived();
            }
        } else if (indicator != null) {
            indicator.onPushReceived();
        }
    }

    static void runReport(MainGroup group, String url, int index) {
        AppEnvironment.getExecutor().execute(new ReportRunnable(group, url, index));
    }

    /**
     * Writes the file's contents as a single entry, named after the file, into a new file at the
     * same path plus ".zip". An existing ".zip" at that path is truncated, and the source file is
     * left in place.
     */
    public static void compressFile(File pFile)
            throws IOException {
        FileInputStream mInputStream = new FileInputStream(pFile);
        BufferedInputStream origin = new BufferedInputStream(mInputStream);
        byte[] data = new byte[1024];
        FileOutputStream mOutputStream = new FileOutputStream(pFile.getAbsolutePath() + ".zip");
        BufferedOutputStream dest = new BufferedOutputStream(mOutputStream);
        ZipOutputStream out = new ZipOutputStream(dest);
        out.putNextEntry(new ZipEntry(pFile.getName()));
        int len;
        // read returns -1 at end of file. A read may return fewer than 1024 bytes, so only len
        // bytes are written each time.
        while ((len = origin.read(data)) != -1) {
            out.write(data, 0, len);
            out.flush();
        }
        origin.close();
        out.close();
    }

    /**
     * The key is the child activity id in the local activity manager. The container is emptied
     * first so that only one page view is shown at a time. Only the keys "exchangmemain", "me" and
     * "guess" add a pageId.
     */
    final void openPage(String key, String url) {
        container.removeAllViews();
        Intent i = new Intent(this, NewWebviewActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.putExtra("url", url);
        i.putExtra("pageTemplate", "SimplePage");
        i.putExtra("setPageScore", true);
        if ("message".equals(key)) {
            i.putExtra("needRefreshMessage", true);
        }
        if ("exchangmemain".equals(key)) {
            i.putExtra("pageId", "90001");
        }
        if ("me".equals(key)) {
            i.putExtra("pageId", "80001");
        }
        if ("guess".equals(key)) {
            i.putExtra("pageId", "500001");
        }
        Window window = getLocalActivityManager().startActivity(key, i);
        View v = window.getDecorView();
        // -1 is MATCH_PARENT for both sizes, so the page fills the container.
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        container.addView(v);
    }

    /**
     * NameNotFoundException can only come from looking up this app's own package. It is printed
     * and no check runs.
     */
    final void checkVersion() {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new VersionCheckTask(this, versionCode, versionName).execute(new String[]{""});
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * What-codes for messageHandler, as DownloadMessageCallback reads them: 0 show the dialog,
     * 1 the total size, 2 the bytes read so far, 3 done, 4 failed.
     */
    static void setProgressMax(MainGroup group, int value) {
        Message message = new Message();
        message.what = 1;
        message.obj = value;
        group.messageHandler.sendMessage(message);
    }

    //================================================================ protected
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        data.getBooleanExtra("changed", false);
    }


    /**
     * @description 进入捐客户下载连接，最多50个
     */

    private void uploadDonateDownloads() {
        // The stored value is a ";"-separated list, and an empty string means nothing to upload.
        // split drops trailing empty entries, so "a;b;" gives ["a","b"]. Each of the first 50
        // entries starts its own task, which receives its index and the whole array.
        String name = getSharedPreferences("package_download", 0).getString(donateFinishUrlKey, "");
        AppLogger.writeLog("uploadLog", "login" + " url1 : " + name);
        if (!"".equals(name)) {
            donateDownloadFinishUrls = name.split(";");
            for (int i = 0; i < donateDownloadFinishUrls.length; i++) {
                if (i >= 50) break;// 最多访问50个捐客户链接
                AppLogger.writeLog("uploadLog", "login" + " donateDownloadFinishUrls[i] : " + donateDownloadFinishUrls[i]);
                FlowUploadTask ft = new FlowUploadTask(this, donateDownloadFinishUrls[i], i, donateDownloadFinishUrls);
                ft.execute();
            }
        }
    }

    static void showDownloadDialog(MainGroup group) {
        group.progressDialog = DialogFactory.createProgressDialog(group, "版本下载", "正在连接...");
        // Not cancelable, so the back key cannot dismiss the dialog while a version download runs.
        group.progressDialog.setCancelable(false);
        group.progressDialog.show();
    }

    static void updateProgress(MainGroup group, int value) {
        Message message = new Message();
        message.what = 2;
        message.obj = value;
        group.messageHandler.sendMessage(message);
    }

    static void openMessagePage(MainGroup group) {
        group.openPage("message", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + "/new2014/message/Index.html");
    }

    static void openMePage(MainGroup group) {
        group.openPage("me", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + "/new2014/account/person.html");
    }

    static void openExchangePage(MainGroup group) {
        group.openPage("exchangmemain", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + "/new2014/gift/giftexchange.html");
    }

    /**
     * A failure in the ad SDK call is only logged, so the rest of the shutdown still runs. All
     * activities are finished before the stack is cleared and the app exits.
     */
    static void finishOnDismiss(MainGroup group) {
        try {
            com.brariria.adsdk.a_2.a(group).b();
        } catch (Exception e) {
            Logger.logException(e);
        }
        AppData.channel = "";
        BitmapCache.clearAll();
        MusicApp.clearSession();
        ActivityStack.finishAll();
        Md5Digest.clearInstance();
        Logger.getInstance().flushInfo();
        ActivityStack.reset();
        IntentHelper.resetInstance();
        SchoolAreaCache.clear();
        AppData.loggedIn = false;
        ((MusicApp) group.getApplication()).exitApp();
    }

    static void startDownload(MainGroup group, String url, int type) {
        AppEnvironment.getExecutor().execute(new DownloadTask(group, url, type));
    }

    static void hideLoading(MainGroup group) {
        group.loading = false;
    }

    static void requestRefresh(MainGroup group) {
        // Read in onResume, where it triggers a version check.
        group.pendingRefresh = true;
    }

    static void prepareDownload(MainGroup group) {
        group.messageHandler.sendEmptyMessage(0);
    }

    public final void checkUnreadCount() {
        checkTask = new UnreadCountTask(this);
        checkTask.execute(new String[]{""});
    }

    public final void openHomePage() {
        openPage("home", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + "/new2014/index/index.html");
    }

    public final void openGuessPage() {
        openPage("guess", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + "/new2014/task/guess.html");
    }

    /*********************************************
     * 函数名称：dispatchKeyEvent
     * 功能描述：监听手机上按下了返回键
     * 参	数：event - 按键事件对象
     * 返 回 值：boolean - 返回true事件被处理；否则执行父类方法；
     **********************************************/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event opens the exit dialog and is consumed. The up event and
        // all other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("退出")
                    .setMessage("您确定要退出程序？")
                    .setPositiveButton("隐藏",
                            new ConfirmDialogListener(this, false))
                    .setNeutralButton("退出",
                            new ConfirmDialogListener(this, true))
                    .setNegativeButton(this.getString(R.string.cancel),
                            new DismissClickListener()).create().show();
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which throws if a window feature is requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MusicApp.resetAppWallCount();
        setContentView(getLayoutInflater().inflate(R.layout.activity_maingroup, null));
        settings = getSharedPreferences("musicsetting", MODE_PRIVATE);
        instance = this;
        // 设置缓存文件存放地址
        clientDir = AppEnvironment.getStorageDir() + "/.client/";
        container = (LinearLayout) findViewById(R.id.center_container);

//        进入主界面初始化按钮
        tabGroup = (RadioGroup) findViewById(R.id.btn_container);
        titleView = (TextView) findViewById(R.id.center_title);
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

        orderUploadSms = settings.getString("order_upload_SMS", null);
        orderUploadFailed = settings.getString("order_upload_unseccess", null);
        // This message is queued rather than handled at once, so it runs only after onCreate
        // returns.
        uiHandler.obtainMessage(2).sendToTarget();


        //将当前的MainGroup放到ActivityStack中
        ActivityStack.addActivity(this);
        ((MusicApp) getApplication()).setMainGroup(this);
        // Cleared so that the first resume does not check the version.
        pendingRefresh = false;
        new DownloadApkTask(this).execute("");
        new LogUploadTask(this).execute("");
        // score and unread counts, refreshed until onDestroy shuts the scheduler down
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(refreshRunnable, 0, 30, TimeUnit.SECONDS);
        //有捐客户标识才执行
        uploadDonateDownloads();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppData.channel = "";
        // Stops any scheduled tasks. The field is then nulled so the check stays valid if run
        // again.
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = null;
        ((MusicApp) getApplicationContext()).releasePlayer();
        new RemoteDataTask(this).execute(new String[]{""});
        activeUrl = null;
        dataHelper = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the reference only. A task already running is not cancelled here.
        checkTask = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MusicApp) getApplicationContext()).markConnected();
        // The flag is not reset here, so every resume after a request checks the version again.
        if (pendingRefresh) checkVersion();
        String wap_url = settings.getString("web_check_mv", "");
        tempDir = AppEnvironment.getStorageDir() + "/.temp/";
        new UpdateCheckTask(this).execute(new String[]{wap_url});
        checkUnreadCount();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                if (bundle.getBoolean("receivedJiFenPush")) {
                    tabGroup.check(R.id.btn_me);
                    // Cleared after switching to the "me" tab so this push flag does not switch
                    // the tab again.
                    bundle.putBoolean("receivedJiFenPush", false);
                }
            }
        }
        // The preference keyed by user id holds a date in the same locale-dependent MEDIUM format.
        // When nothing is stored, "" never equals today, so the notice task runs.
        final String preferenceName = settings.getString(AppData.userId, "");
        Date mDate = new Date();
        String tDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(mDate);
        if (!preferenceName.equals(tDate))
            new NoticeTask(this).execute();
    }
}

/*
 * Hosts an HTML offer-wall template inside a web view and acts as the native side of its URL-based
 * bridge. The web view hands each URL it navigates to handleUrl through TemplateCallback, which
 * dispatches on the URL host. Setup and refresh hosts store the JavaScript callback name. Other
 * hosts report impressions, save feedback, close the wall or start video. Ad-click hosts open a
 * dialog, start a download, launch an app, show a toast or open an external intent. Work that
 * touches the UI is posted to the hosting Activity's UI thread through small Runnable classes,
 * which call back into the page with evaluateJs. Download, install and landing-page events arrive
 * through the listener interfaces and are forwarded to the AdReporter as named report events.
 */
package cn.domob.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import cn.domob.web.dialog.AdDialog;
import cn.domob.ads.web.AppLauncher;
import cn.domob.web.dialog.BrowserListener;
import cn.domob.ads.web.LaunchListener;
import cn.domob.download.DownloadCenter;
import cn.domob.download.DownloadStateListener;
import cn.domob.download.DownloadTask;
import cn.domob.download.InstallListener;

/**
 * SDK 模板类
 *
 */
public class AdTemplateView extends RelativeLayout
        implements BrowserListener,
                LaunchListener,
                DownloadStateListener,
                InstallListener {

    static LogTag log =
            new LogTag(AdTemplateView.class.getSimpleName());

    /**
     * Renders the template and reports navigated URLs; the Runnable helpers run their JavaScript
     * through its evaluateJs.
     */
    AdWebView webView;

    /**
     * Sends every event report and holds lastResult, the most recent ad list that is replayed when
     * the page finishes setup.
     */
    AdReporter bridge;

    Context context;

    /**
     * Name of the page function that receives ad data; initTemplate and refresh URLs replace the
     * default with their callback query parameter.
     */
    String initCallback = "initTemplateCallback";

    /**
     * Set when the window becomes GONE, so that the next VISIBLE transition triggers exactly one
     * page refresh.
     */
    boolean hidden;

    boolean hasFocus;

    /**
     * Page function that receives the completed-download list; the initAppeal URL replaces it with
     * its callback parameter.
     */
    String appealCallback = "appealCallback";

    boolean initialized = false;

    /**
     * Checked by initTemplate: while false, the page only records its callback name and no data is
     * pushed.
     */
    boolean templateLoaded = false;

    /**
     * Handed to AdInfo.parse for every click URL.
     */
    ArrayList pendingClicks = new ArrayList();

    Marker wall;

    /**
     * Video controller used by the video host and closed when the wall closes.
     */
    VideoAdController mVideoAc;

    /**
     * The context is cast to Activity in several paths, so it must be an Activity.
     */
    public AdTemplateView(Context context, VideoAdController v) {
        super(context);
        this.context = context;
        webView = new AdWebView(context);
        bridge = new AdReporter(this, v);
        mVideoAc = v;
        setBackgroundColor(Color.TRANSPARENT);
        // Set before loadUrl so that URLs raised by the page's first script already reach
        // handleUrl.
        webView
                .setUrlCallback(new TemplateCallback(this));
        // A template unpacked into the app's private files directory takes precedence; without it,
        // the copy bundled in the APK assets is loaded.
        String tplPath =
                getContext().getFilesDir().getAbsolutePath() + File.separator
                        + Codec.getTemplatePrefix()
                        + "_android_ow_tpl/index.html";
        if (new File(tplPath).exists()) {
            webView.loadUrl("file://" + tplPath);
        } else {
            webView.loadUrl("file:///android_asset/index.html");
        }
        
        // Back key presses go to the page's back() function instead of the default back handling.
        webView.setOnKeyListener(new BackKeyListener(this));
        // This listener returns false, so touches still reach the web view.
        webView.setOnTouchListener(new NoOpTouchListener(this));
        addView(webView, new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    

    /**
     * Called for page URLs and again from onLoaded. Returns true when the host matched a handled
     * case and false for any other host. A URL without a host is treated as an empty host: it
     * falls into the click branch, is parsed there, and returns false.
     */
    boolean handleUrl(String url) {
        boolean processed = false;
        Uri u = Uri.parse(url);
        String host = u.getHost() == null ? "" : u.getHost();

        // initTemplate stores the callback name. If data is already loaded, it also pushes either
        // an empty initialisation or the last stored content and items.
        if (host.equals("initTemplate")) {
            initCallback = u.getQueryParameter("callback");
            initialized = true;
            if (templateLoaded) {
                // With no items yet, the page gets an empty initialisation; otherwise the last
                // result is replayed to it.
                if (bridge.lastResult.getItems() == null) {
                    notifyTemplateReady();
                } else {
                    dispatchEvent(bridge.lastResult
                            .getContent(), bridge.lastResult.getItems());
                }
            }
            processed = true;
        } else if (host.equals("refresh")) {
            initCallback = u.getQueryParameter("callback");
            refresh();
            processed = true;
        } else if (host.equals("initAppeal")) {
            this.appealCallback = u.getQueryParameter("callback");
            ((Activity) getContext())
                    .runOnUiThread(new InitAppealRunnable(this));
            processed = true;
        } else if (host.equals("impReport")) {
            // The id and tracking strings go out unchanged as a single batched show_list report.
            String trs = u.getQueryParameter("trs");
            String ids = u.getQueryParameter("ids");
            bridge.reportBatch("show_list", ids, trs);
            processed = true;
        } else if (host.equals("appealinfo")) {
            String name = u.getQueryParameter("name");
            String pkg = u.getQueryParameter("id");
            String msg = u.getQueryParameter("email");
            // Feedback is sent only with a non-empty name. A non-empty email is saved
            // independently, so either step can happen without the other.
            if (!Codec.isEmpty(name)) {
                bridge.submitFeedback(name, pkg, msg);
            }
            if (!Codec.isEmpty(msg)) {
                PrefsStore.getInstance()
                        .saveEmail(context, msg);
            }
            processed = true;
        } else if (host.equals("close")) {
            ((Activity) getContext())
                    .runOnUiThread(new WallCloseRunnable(this));
            processed = true;
        } else if (host.equals("video")) {
        	// Config is requested before the video. OrientationCallback refreshes the page and
        	// restores sensor orientation when playback ends.
        	mVideoAc.requestConfigOnStart();
        	mVideoAc.requestVideo(new OrientationCallback(this));
            processed = true;
        } else {
            // Every remaining host is treated as an ad click. The full URL is parsed into an
            // AdInfo before the host is checked, so unknown hosts are parsed too.
            AdInfo ai =
                    AdInfo.parse(url, pendingClicks);
            new StringBuilder("Click on the advertising information:").append(ai.toString());

            // Only the five action hosts report item_clicked. The report is sent before the action
            // runs, so a failing action still counts as a click.
            if (host.equals("inapp") ||
                    host.equals("download") ||
                    host.equals("launch") ||
                    host.equals("toast") ||
                    host.equals("outapp")) {
                bridge.reportClick("item_clicked",
                        ai.getAdId(),
                        ai.getTrackingCode());
            }

            if (host.equals("inapp")) {
                // Any failure is swallowed here, including a missing url parameter, which makes
                // URLDecoder.decode throw.
                try {
                    String adUrl =
                            u.getQueryParameter("url");
                    new AdDialog(context,
                            URLDecoder.decode(adUrl, "UTF-8"),
                            this,
                            ai).build().show();
                } catch (Exception e) {
                }
            } else if (host.equals("download")) {
                new StringBuilder("Click on the advertising information:").append(ai.getAdId())
                        .append("==========tr===========").append(ai.getTrackingCode());
                // The download center is initialised with this view as its listener and given the
                // item before the task starts.
                DownloadCenter.init(context, this);
                DownloadCenter.getInstance();
                DownloadCenter.setDownloadItem(ai);
                new DownloadTask(context, u, ai, this)
                        .start(context);
            } else if (host.equals("launch")) {
                new AppLauncher(context,
                        u, this, ai)
                        .launch();
            } else if (host.equals("toast")) {
                String message = u.getQueryParameter("msg");
                ((Activity) getContext()).runOnUiThread(
                        new ToastMessageRunnable(this, message));
            } else if (host.equals("outapp")) {
                String adUrl;
                adUrl = u.getQueryParameter("url");
                Intent i = null;
                // If resolving the intent throws or returns null, the code falls back to a plain
                // ACTION_VIEW intent for the same url.
                try {
                    i = Codec.resolveIntent(
                            context,
                            Uri
                                    .parse(adUrl));
                } catch (Exception e) {
                }

                if (i == null) {
                    i = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri
                                    .parse(adUrl));
                }
                context.startActivity(i);
            } else {
                // An unrecognised host returns false without marking the URL processed.
                return false;
            }
            processed = true;
        }

        return processed;
    }

    JSONObject processTemplateJson(String json) {
        JSONObject jobj = null;
        List installApps = DeviceInfo2.getInstalledPackages(context); // 获取已安装应用的列表
        try {
            jobj = new JSONObject(new JSONTokener(json));
            JSONArray ja = jobj.optJSONArray("todo_list");
            if (ja != null) {
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    if (installApps.contains(ja.getJSONObject(i).optString(
                            "pkg"))) {
                        ja.getJSONObject(i).put("installed", true);
                    } else {
                        ja.getJSONObject(i).put("installed", false);
                    }
                }
            }

            JSONObject control = jobj.optJSONObject("control");
            if (control != null) {
            // 0 disables and 1 enables. 2, the default when the key is missing, disables only if
            // the store reports an existing video entrance. Any other value enables. Example: a
            // missing key with hasVideoEntrance true gives video_enable false.
            int flag = control.optInt("video_entrance", 2);
            if (flag == 0) {
                control.put("video_enable", false);
            } else if (flag == 1) {
                control.put("video_enable", true);
            } else if (flag == 2) {
                if (PrefsStore.getInstance()
                        .hasVideoEntrance(context)) {
                    control.put("video_enable", false);
                } else {
                    control.put("video_enable", true);
                }
            } else {
                control.put("video_enable", true);
            }
            }

            ErrorResponse.parse(jobj.toString());
        } catch (Exception e) {
        }
        return jobj;
    }

    /**
     * Reached from the refresh bridge URL; it asks the reporter for a new order id.
     */
    public final void refresh() {
        bridge.requestOrderId();
        if (wall != null) {
            Marker current = wall;
        }
    }

    /**
     * Each listener callback below forwards one named event, with the ad id and tracking code, to
     * the reporter.
     */
    @Override
    public final void onLoadSuccess(AdInfo r) {
        bridge.reportRp(
                "load_success",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onLoaded(String url, AdInfo r) {
        // Appends the ad id as an extra query parameter and runs the URL through handleUrl again;
        // the report records whether a host matched.
        if (handleUrl(url + "&id=" + r.getAdId())) {
            bridge.reportRp("la_failsafe_success", r.getAdId(),
                    r.getTrackingCode());
        } else {
            bridge.reportRp("la_failsafe_failed", r.getAdId(),
                    r.getTrackingCode());
        }
    }

    /**
     * Posts a JsCallTask with the content string and item list to the UI thread; the parameter
     * shadows the pendingClicks field.
     */
    protected final void dispatchEvent(String s, ArrayList pendingClicks) {
        ((Activity) getContext()).runOnUiThread(new JsCallTask(this, pendingClicks, s));
    }

    /**
     * Posts a call to initCallback with an empty argument to the UI thread.
     */
    protected final void notifyTemplateReady() {
        ((Activity) getContext()).runOnUiThread(new InitTemplateRunnable(this));
    }

    @Override
    public final void onLoadFailed(AdInfo r) {
        bridge.reportRp("load_failed",
                r.getAdId(),
                r.getTrackingCode());
    }

    /**
     * Posts the page's refresh() call to the UI thread. It runs when the window becomes visible
     * again and when a video finishes.
     */
    protected final void callRefresh() {
        ((Activity) getContext()).runOnUiThread(new RefreshRunnable(this));

    }

    @Override
    public final void onLoadCancel(AdInfo r) {
        bridge.reportRp("load_cancel",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onCloseLanding(AdInfo r) {
        bridge.reportRp("close_lp",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onInstallSuccess(AdInfo r) {
        bridge.reportRp("install_success",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onActClick(AdInfo r) {
        // A non-empty launch prompt is shown first. Toast failures are ignored, so the act report
        // is still sent.
        try {
            if (r.getLaunchPrompt() != null
                    && !r.getLaunchPrompt().equals(
                            "")) {
                Toast.makeText(context, r.getLaunchPrompt(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        bridge.reportAlternate("act",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onShow(AdInfo r) {
        // A shown landing page sends both an act report and la_success.
        bridge.reportAlternate("act",
                r.getAdId(),
                r.getTrackingCode());
        bridge.reportRp("la_success",
                r.getAdId(),
                r.getTrackingCode());

    }

    @Override
    public final void onClose(AdInfo r) {
        bridge.reportRp("la_failed",
                r.getAdId(),
                r.getTrackingCode());
    }

    @Override
    public final void onDownloadFinish(AdInfo downloadingItem) {
        bridge.reportRp("download_finish",
                downloadingItem.getAdId(),
                downloadingItem.getTrackingCode());
        // Besides the report, the package and name are stored in PrefsStore, keyed by ad id.
        PrefsStore.getInstance()
                .saveDoneItemPkg(context,
                        downloadingItem.getAdId(),
                        downloadingItem.getPackageName());
        PrefsStore.getInstance()
                .saveDoneItemName(context,
                        downloadingItem.getAdId(),
                        downloadingItem.getName());
    }

    @Override
    public final void onDownloadFailed(AdInfo downloadingItem) {
        bridge.reportRp("download_failed",
                downloadingItem.getAdId(),
                downloadingItem.getTrackingCode());
    }

    @Override
    public final void onDownloadStart(AdInfo downloadingItem) {
        bridge.reportRp("download_start",
                downloadingItem.getAdId(),
                downloadingItem.getTrackingCode());
    }

    @Override
    public final void onDownloadCancel(AdInfo downloadingItem) {
        bridge.reportRp("download_cancel",
                downloadingItem.getAdId(),
                downloadingItem.getTrackingCode());
    }

    @Override
    public final void onDownloadRepeat(AdInfo downloadingItem) {
        // A repeated download request is reported, and a short toast tells the user the app is
        // already downloading.
        bridge.reportRp("download_repeat",
                downloadingItem.getAdId(),
                downloadingItem.getTrackingCode());
        try {
            Toast.makeText(context, "App下载中",
                    Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasFocus = hasWindowFocus;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE marks the view hidden, and the first VISIBLE afterwards clears the flag and
        // refreshes once. INVISIBLE neither sets nor clears the flag. Example: GONE, INVISIBLE,
        // VISIBLE gives one refresh; VISIBLE alone gives none.
        if (visibility == View.GONE) {
            hidden = true;
        }
        if (hidden && visibility == View.VISIBLE) {
            hidden = false;
            callRefresh();
        }
    }
}

/*
 * Runs one video ad built from a VideoResponse. The constructor takes the first VideoInfo's URLs,
 * resource id and tracking id, and it sets up frequency control. After that, the player, overlay,
 * landing, download and install callbacks each turn into a report map sent through ReportSender,
 * and most of those reports are signed with the stored tracking id. handleUrl dispatches clicked
 * URLs to one of several actions: the browser or a resolved market intent, an in-app landing
 * dialog, a download prompt, an app launch, a toast, or closing the ad. UI work reaches the main
 * thread either through the main-looper handler or through the context cast to Activity.
 */
package cn.domob.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import cn.domob.ads.action.ActionListener;
import cn.domob.ads.action.AppLauncher;
import cn.domob.ads.action.LandingDialog;
import cn.domob.ads.action.LaunchListener;
import cn.domob.cache.CacheEntry;
import cn.domob.cache.VideoCache;
import cn.domob.download.DownloadEventListener;
import cn.domob.download.DownloadPrompt;
import cn.domob.download.DownloadRegistry;
import cn.domob.download.InstallListener;
import cn.domob.frequency.FrequencyControl;
import cn.domob.ui.DialogContentView;
import cn.domob.ui.VideoActionListener;
import cn.domob.ui.VideoProgressListener;

/**
 * Video ad view.
 * 
 * 
 */
public class VideoAdView implements VideoActionListener, VideoProgressListener, ActionListener,
LaunchListener,
DownloadEventListener, InstallListener {
    // 插屏的dialog
    Dialog dialog = null;

    // 视频地址
    private String videoUrl;

    // 广告中的跳转url
    String landingUrl;

    // 上报需要的id
    private String trackingId;

    // app Context
    Context context;

    // 列表的ID
    String unitName;

    /**
     * Used to maintain the current group id being displayed.
     */
    String groupId;

    /**
     * Used to maintain the current video resource being displayed.
     */
    String resourceId;

    // 视频控制层
    private VideoAdController layout;

    // 第三方监测url
    HashMap monitorUrls;

    /**
     * Frequency-control list from the video info; the constructor passes it to
     * FrequencyControl.init and onFinish passes it to FrequencyControl.update.
     */
    private JSONArray cacheUrls = null;

    /**
     * Bound to the main looper, so the launch task posted by loadVideoGroup runs on the UI thread
     * whichever thread makes the call.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    static LogTag logger = new LogTag(VideoAdView.class.getSimpleName());

    /**
     * Notified by closeView and onClose after the dialog is dismissed; when null, closing only
     * dismisses the dialog.
     */
    CloseCallback closeListener;


    /**
     * 构造函数.
     * 
     * @param context
     *            the context
     * @param c
     *            the frame layout
     * @param videoResponse
     *            the video response
     * @param closeListener
     *            the close listener
     */
    public VideoAdView(Context context, VideoAdController c,
            VideoResponse videoResponse, CloseCallback closeListener) {
        this.context = context;
        layout = c;

        this.closeListener = closeListener;

        // 解析广告
        VideoInfo videoInfo = videoResponse.getFirstVideoInfo();
        unitName = videoResponse.getUnitName();

        logger.d("unit name:" + videoResponse.getUnitName());

        // Without video info, the ad fields below stay null, so the reports built from them carry
        // a null id and no tr, rnd or vcode.
        if (videoInfo != null) {
            logger.d("video info:" + videoInfo.toString());

            String url = videoInfo.getUrl();
            String rid = videoInfo.getResourceId();
            String urlUrl = videoInfo.getTargetUrl();

            videoUrl = videoInfo.getUrl();
            resourceId = rid;
            landingUrl = videoInfo.getPoint();

            // 原生地址，频次控制要用,
            cacheUrls = videoInfo.getFreq();
            // Frequency control is set up as soon as the ad is built, before any playback;
            // onFinish later refreshes it with the same list.
            FrequencyControl.init(this.context, cacheUrls);

            logger.d("url:" + url + "urlrid:" + rid + "urlurl:" + urlUrl);

            String videoId = String.format("domob://cache/?rgid=%s&rid=%s", rid, rid);

            logger.d(videoId);
            // When this is null, the report helpers that sign with it leave out tr, rnd and vcode.
            trackingId = videoInfo.getTrackingId();

        }
    }

    /**
     * Sends an event related to the video experience.
     * 
     * @param eventType
     *            the event type
     * @param id
     *            the video group id
     */
    private void reportEvent(String eventType, String id) {
        // 上报操作视频的用户行为
        HashMap parameters = new HashMap();
        // Detail events (detail_jump, detail_download) go to the crp endpoint. The endpoint
        // travels inside the map under rpURL, and entr_type is fixed to 2, as in most helpers
        // here.
        parameters.put("id", id);
        parameters.put("type", eventType);
        parameters.put("rpURL", PrefsStore.getInstance().getCrp(context));
        parameters.put("entr_type", "2");

        if (trackingId != null) {
            // The signature covers the publisher id, device id and tracking id; its nonce and
            // signature go out as rnd and vcode next to tr, so the three appear together or not at
            // all.
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), trackingId);

            parameters.put("tr", trackingId);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);
    }

    /**
     * Sends an event related to video tracking.
     * 
     * @param id
     *            the video id
     * @param status
     *            the playback phase
     * @param progress
     *            the playback progress
     */
    private void reportVideoStatus(String id, String status, String progress) {
        // 上报当前标示
        HashMap parameters = new HashMap();
        // Playback phases (start, progress, min, finish) go to the impression tracker as type
        // video_imp, with the phase name and the cursor value as text.
        parameters.put("rpURL", PrefsStore.getInstance().getImpTracker(context));
        parameters.put("type", "video_imp");
        parameters.put("phase", status);
        parameters.put("total", progress);

        // 插入播放动作时长
        parameters.put("total", progress);
        parameters.put("id", id);
        parameters.put("entr_type", "2");

        if (trackingId != null) {
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), trackingId);

            parameters.put("tr", trackingId);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);

    }

    /**
     * Sends an event to the given report URL.
     * 
     * @param rp
     *            the report URL
     * @param eventType
     *            the event type
     * @param id
     *            the id, may be null
     * @param tc
     *            the tracking code, may be null
     */
    private void reportTrackedEvent(String rp, String eventType, String id,
            String tc) {
        // 上报当前标示
        HashMap parameters = new HashMap();
        // Unlike the other helpers, the endpoint comes from the caller, no entr_type is added, and
        // id is left out when null. The signature uses the tc argument, which lets onShow sign
        // with the AdInfo's own tracking code.
        parameters.put("rpURL", rp);
        if (id != null)
            parameters.put("id", id);
        parameters.put("type", eventType);

        if (tc != null) {
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), tc);

            parameters.put("tr", tc);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);
    }

    /**
     * Gets the parsed keys of the tracking map.
     * 
     * @param map
     *            the tracking map
     * @return the parsed keys of the tracking map
     */
    private static long[] parseProgressKeys(HashMap map) {
        // Collects the number after the first underscore of each key. For example, "d_15000" gives
        // 15000, while "d" (no second part) and "d_x" (fails parsing) are both skipped. A key that
        // parses to -1 is also skipped, since -1 marks failure. Keys must be Strings or the cast
        // throws. The order follows HashMap iteration, and a null map gives an empty array.
        List<Long> longList = new ArrayList<Long>();
        if (map != null) {
            Set keySet = map.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                long l = -1;
                try {
                    String parsed[] = key.split("_");
                    if (parsed.length > 1) {
                        l = Long.parseLong(parsed[1]);
                    }
                } catch (NumberFormatException nx) {
                    logger.d("Number format error");
                }

                if (l != -1) {
                    longList.add(new Long(l));
                }
            }
        }

        long[] dest = new long[longList.size()];
        for (int i = 0; i < dest.length; i++) {
            dest[i] = longList.get(i).longValue();
        }

        return dest;
    }

    /**
     * Handles a clicked URL.
     * 
     * @param url
     *            the clicked URL
     * @return false if the command of the URL is unknown
     */
    private boolean handleUrl(String url) {
        // 处理过程分为两个步骤:
        // 1.解码url并把可能的参数分别解析
        // 2.调用响应的方法处理
        boolean loadInHandler = true;
        // Any URL starting with "http", including https, is opened outside the app; everything
        // else is dispatched by its host.
        if (url.startsWith("http")) {
            // URL跳转,手动打开手机浏览器，或market
            Intent intent = null;
            Uri uri = Uri.parse(url);

            // 处理market跳转
            intent = Codec.resolveIntent(context, uri);

            // A null result means no market intent was resolved, so a plain browser intent is
            // used. detail_jump is reported before startActivity, so it is sent even if starting
            // the activity fails.
            if (intent == null) { // 打开手机浏览器
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // 点击链接上报
            reportEvent("detail_jump", resourceId);
            // 启动Activity
            context.startActivity(intent);
        } else {

            Uri uri = Uri.parse(url);
            // A missing host becomes "", so it falls to the unknown-command branch instead of
            // throwing on equals.
            String host = uri.getHost() == null ? "" : uri.getHost();
            // 插页域名判断
            if (host.equals("videoclose")) {
                //点击关闭，单独处理
                closeView();
            } else if (host.equals("inapp")) { // 应用内打开
                // The jump is reported before the url parameter is read. A missing parameter then
                // shows nothing, and any failure while decoding or building the dialog is logged
                // and swallowed. The dialog gets this object as its listener.
                reportEvent("detail_jump", resourceId);
                try {
                    // 解析处理url
                    String innerUrl = uri.getQueryParameter("url");
                    if (innerUrl != null) {
                        LandingDialog sd = new LandingDialog(
                                context, URLDecoder.decode(innerUrl, "UTF-8"), this, null);
                        sd.create().show();
                    }
                } catch (Exception ex) {
                    logger.d("java内部错误");
                }
            } else if (host.equals("download")) {// 下载，点击直接下载。
                // 点击访问下载地址
                reportEvent("detail_download", resourceId);
                // 解析URL获得打开方式
                String urlEncoded = uri.getQueryParameter("url");
                String appName = uri.getQueryParameter("name");
                String appPack = uri.getQueryParameter("pkg");
                String appVer = uri.getQueryParameter("vn");
                String autoRun = uri.getQueryParameter("auto_run");
                // The AdInfo carries the query values as they arrive, and the url stays in its
                // encoded form. The prompt below receives both the uri and this AdInfo, with this
                // object as the listener for download events.
                AdInfo info = new AdInfo();
                info.setAdId(resourceId);
                info.setName(appName);
                info.setRunAction(autoRun);
                info.setUrl(urlEncoded);
                info.setVersionName(appVer);
                info.setPackageName(appPack);

                try {
                    String downloadUrl = urlEncoded;
                    URLDecoder.decode(downloadUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The registry is initialised with this object as listener and the AdInfo is added
                // before the prompt is shown.
                DownloadRegistry.init(context, this);

                DownloadRegistry.getInstance();

                DownloadRegistry.add(info);

                // 启动下载界面
                DownloadPrompt prompt = new DownloadPrompt(context, uri, info, this);
                prompt.show(context);

            } else if (host.equals("launch")) { // 启动应用
                // The launcher reads its parameters from the uri and gets this object as its
                // listener.
                new AppLauncher(context, uri, this, null).launch();
            } else if (host.equals("toast")) { // 此时需要弹出toast提示
                // 获得提示文字
                String msg = uri.getQueryParameter("msg");
                // 转到主线程执行
                Activity activity = (Activity) context;
                // The toast is posted to the UI thread through the Activity, and the cast throws
                // ClassCastException if context is not an Activity. msg is null when the parameter
                // is missing.
                activity.runOnUiThread(new ToastRunnable(this, msg));
            } else if (host.equals("outapp")) { // 在外部打开网页
                // 获得通告的url
                String urlEncoded = uri.getQueryParameter("url");
                if (urlEncoded != null) {
                    Intent intent = null;
                    // A failure while resolving a market intent is ignored, which leaves intent
                    // null so the browser fallback runs. No event is reported for outapp.
                    try {
                        // 尝试匹配market
                        intent = Codec.resolveIntent(context, Uri.parse(urlEncoded));
                    } catch (Exception nx) {
                        // fall back to the browser below
                    }

                    // 如果无法匹配市场，则打开手机浏览器
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(urlEncoded));
                    }
                    context.startActivity(intent);
                }
            } else {
                // Only an unknown host returns false. Every handled branch returns true, including
                // those that find no url parameter. onUrlClick ignores the result.
                loadInHandler = false;
                logger.d("未知的command为:" + host + ",url:" + url);
                return loadInHandler;
            }
        }

        return loadInHandler;
    }

    // 关闭视频广告
    final void closeView() {
        // Exceptions from dismiss or from the listener are logged and swallowed here, whereas in
        // onClose they propagate.
        try{
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            if (closeListener != null) {
                closeListener.onClose();
            }

        } catch (Exception e) {
            logger.d(e.toString());
        }
    }

    /**
     * {@inheritDoc}. Fired when the user hits the close button.
     */
    @Override
    public final void onClose() {
        if (this.dialog != null)
            this.dialog.dismiss();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onProgress(long cursor) {
        // 上报播放进度
        reportVideoStatus(resourceId, "progress", String.valueOf(cursor));

        // 增加第三方url监测
        logger.d("on progress:" + cursor);
        // Third-party trackers are looked up by the exact cursor: cursor 15000 reads key d_15000,
        // the same shape parseProgressKeys reads. Values must be String arrays, and blank entries
        // are skipped. The progress report above is sent whether or not trackers exist.
        if (monitorUrls != null) {
            String trackers[] = (String[]) monitorUrls.get("d_" + String.valueOf(cursor));
            if (trackers != null) {
                for (int i = 0; i < trackers.length; i++) {
                    if (!Codec.isBlank(trackers[i])) {
                        ReportSender.sendSimple(context, trackers[i], "third monitor( " + cursor + " )");
                    }
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onShowView(DialogContentView v) {
        // 此处放到ui线程执行，否则可能会抛出异常
        logger.d(" on show View");
        // Showing the dialog is moved to the UI thread; context must be an Activity for this cast.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new DialogShowTask(this, v));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onLoaded(String url, AdInfo info) {

    }

    /**
     * Load, landing, download and install results all go through reportLoadResult to the erp
     * endpoint, using this ad's own ids rather than the ids in info.
     */
    @Override
    public final void onLoadSuccess(AdInfo info) {
        // 上报广告加载成功
        reportLoadResult("load_success", resourceId, trackingId);
    }

    /**
     * 根据广告数据初始化
     * 
     * @param videoResponse
     *            广告数据
     * @param groupId
     *            视频组ID
     */
    public final void loadVideoGroup(VideoResponse videoResponse, String groupId) {
        // 初始化组id

        this.groupId = groupId;

        // groupId is passed to VideoCache.get as both the group id and the resource id, and the
        // log prints it under both labels.
        logger.d("groupID:" + groupId + "resourceID:" + groupId);
        // 读取广告
        CacheEntry cacheEntry = VideoCache.get(
                context, groupId, groupId);
        // 在主线程打开广告
        if (cacheEntry != null) {
            String path = cacheEntry.getPath();
            logger.d("open ad");
            if (path != null) {
                // The launch is posted only when a cache entry with a path exists; otherwise the
                // call does nothing and reports nothing.
                handler.post(new OrientationLaunchTask(this, videoResponse, path));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onUrlClick(String url) {
        // 处理点击跳转
        logger.d("url click:" + url);
        handleUrl(url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDeleteLocal() {
        // groupId is set only by loadVideoGroup, so before that call this deletes with a null id.
        VideoCache.delete(context, groupId);
        logger.d("Delete local file：id:" + resourceId + "mVideoGroupID:" + groupId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onMinute(long cursor) {
        // Sends a minute event
        reportVideoStatus(resourceId, "min", String.valueOf(cursor));
        // cursor is in milliseconds, so 120000 is logged as 2.
        logger.d("on min:" + cursor / 1000);

    }

    @Override
    public final void onLoadFailed(AdInfo info) {
        // 上报广告加载失败
        reportLoadResult("load_failed", resourceId, trackingId);
    }

    @Override
    public final void onPause() {
        // 上报操作视频的用户行为
        reportVideoAction(this.videoUrl,
                this.resourceId, "video_pause");
    }

    @Override
    public final void onFinish(long cursor) {
        // 上报播放结束进度
        reportVideoStatus(resourceId, "finish", String.valueOf(cursor));

        // 上报播放结束
        HashMap parameters = new HashMap();
        // Finishing is reported twice: the video_imp finish phase above goes to the impression
        // tracker, and this video_play_act event goes to the arp endpoint.
        parameters.put("id", resourceId);
        parameters.put("type", "video_play_act");
        parameters.put("rpURL", PrefsStore.getInstance().getArp(context));
        parameters.put("entr_type", "2");

        if (trackingId != null) {
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), trackingId);

            parameters.put("tr", trackingId);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);

        // 播放结束后修改原生地址的最新时间
        FrequencyControl.update(this.context, cacheUrls);
        logger.d("on finish:" + cursor);
    }

    @Override
    public final void onLoadCancel(AdInfo info) {
        // 上报广告加载取消
        reportLoadResult("load_cancel", resourceId, trackingId);
    }

    @Override
    public final void onResume() {
        // 上报操作视频的用户行为
        reportVideoAction(this.videoUrl,
                this.resourceId, "video_resume");
    }

    @Override
    public final void onCloseLanding(AdInfo info) {
        // 上报关闭landingpage页面
        reportLoadResult("close_lp", resourceId, trackingId);
    }

    @Override
    public final void onStop() {
        // 上报操作视频的用户行为
        reportVideoAction(this.videoUrl,
                this.resourceId, "video_stop");

    }

    @Override
    public final void onInstallSuccess(AdInfo info) {
        // 上报安装成功
        reportLoadResult("install_success", resourceId, trackingId);
    }

    @Override
    public final void onStart() {
        // Sends a start event
        reportVideoStatus(resourceId, "start", String.valueOf(0));
        logger.d("on start");
    }

    /**
     * Clicks go to the arp endpoint as act with this ad's ids; onShow sends the same type with the
     * AdInfo's ids.
     */
    @Override
    public final void onActClick(AdInfo info) {
        // 上报点击行为
        reportDownloadAction("act", resourceId, trackingId);
    }

    /**
     * Report sdk video event.
     */
    protected final void reportEntrance() {
        // 上报操作视频的用户行为
        HashMap parameters = new HashMap();
        // The entrance event shares the erp endpoint with the pause, resume and stop reports, and
        // video_entrance_type is fixed to 0.
        parameters.put("url", videoUrl);
        parameters.put("id", resourceId);
        parameters.put("type", "video_entrance");
        parameters.put("video_entrance_type", "0");
        parameters.put("rpURL", PrefsStore.getInstance().getErp(context));
        parameters.put("entr_type", "2");

        if (trackingId != null) {
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), trackingId);

            parameters.put("tr", trackingId);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);

    }

    /**
     * Sends an event related to video experience.
     * 
     * @param url
     *            the video URL
     * @param videoId
     *            the video id
     * @param videoStatus
     *            the video status
     */
    private void reportVideoAction(String url, String videoId, String videoStatus) {
        // 上报操作视频的用户行为
        HashMap parameters = new HashMap();

        // Pause, resume and stop carry the video URL as well as the id, and the status string
        // becomes the event type.
        parameters.put("url", url);
        parameters.put("id", videoId);
        parameters.put("type", videoStatus);
        parameters.put("rpURL", PrefsStore.getInstance().getErp(context));
        parameters.put("entr_type", "2");

        if (trackingId != null) {
            SignedParams signedParams = Signer.sign(PublisherInfo
                    .getPublisherId(), DeviceInfo.getDeviceId(context), trackingId);

            parameters.put("tr", trackingId);
            parameters.put("rnd", signedParams.getNonce());
            parameters.put("vcode", signedParams.getSignature());
        }

        ReportSender.send(context, parameters);
    }

    /**
     * Sends an event related to ads loading results.
     * 
     * @param resultCode
     *            the result code
     * @param rid
     *            the resource id
     * @param tc
     *            the tracking code
     */
    private void reportLoadResult(String resultCode, String rid, String tc) {
        // 上报广告事件
        reportTrackedEvent(PrefsStore.getInstance().getErp(context), resultCode, rid, tc);
    }

    /**
     * Sends an event related to download events.
     * 
     * @param status
     *            the download status
     * @param id
     *            the id
     * @param tc
     *            the tracking code
     */
    private void reportDownloadAction(String status, String id, String tc) {
        // 上报点击和下载事件
        reportTrackedEvent(PrefsStore.getInstance().getArp(context), status, id, tc);
    }

    /**
     * Sends two reports in order: act with the AdInfo's id and tracking code, then la_success with
     * this ad's own ids.
     */
    @Override
    public final void onShow(AdInfo info) {
        // 上报点击行为
        reportDownloadAction("act", info.getAdId(), info.getTrackingCode());

        // 上报启动成功
        reportLoadResult("la_success", resourceId, trackingId);
    }

    /**
     * This overload only reports la_failed; it is the no-argument onClose that dismisses the
     * dialog.
     */
    @Override
    public final void onClose(AdInfo info) {
        // 上报启动失败
        reportLoadResult("la_failed", resourceId, trackingId);
    }

    /**
     * 下载完成
     */
    @Override
    public final void onDownloadFinish(AdInfo info) {
        // 上报下载完成
        reportLoadResult("download_finish", resourceId, trackingId);
    }

    /**
     * 下载失败
     */
    @Override
    public final void onDownloadFailed(AdInfo info) {
        // 上报下载动作失败
        reportLoadResult("download_failed", resourceId, trackingId);
    }

    /**
     * 下载开始
     */
    @Override
    public final void onDownloadStart(AdInfo info) {
        // 上报下载动作开始
        reportLoadResult("download_start", resourceId, trackingId);
    }

    /**
     * 下载取消
     */
    @Override
    public final void onDownloadCancel(AdInfo info) {
        // 上报下载取消
        reportLoadResult("download_cancel", resourceId, trackingId);
    }

    /**
     * 下载重复,上报并且弹出土司
     */
    @Override
    public final void onDownloadRepeat(AdInfo info) {
        // 上报下载重复
        reportLoadResult("download_repeat", resourceId, trackingId);
        // 弹出正在下载土司
        try {
            // Toast.makeText runs on the calling thread, unlike the toast branch of handleUrl. Any
            // exception, such as the one thrown on a thread without a Looper, is logged, and the
            // report above has already been sent.
            Toast.makeText(context, "App下载中", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            logger.d("toast failed");
        }

    }
}

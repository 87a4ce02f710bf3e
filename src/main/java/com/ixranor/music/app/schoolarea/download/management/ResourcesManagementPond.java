/*
 * Tracks single-file downloads in process-wide static maps keyed by URL, and starts, pauses and
 * completes them. downloadFile toggles a URL: when the URL is not active it registers the caller's
 * callback, creates and starts a DownloadTask, and stores the task; when the URL is active it
 * stops the task and marks the URL paused. The task reports through an inner callback that looks
 * up the caller's callback by URL at every event, so updateHttpAsyncCallback can swap listeners
 * during a download. On success with type 0, the saved file is parsed and installed as an APK.
 * Other helpers query pause and stop state and record downloaded lengths.
 */
package com.ixranor.music.app.schoolarea.download.management;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ixranor.common.system.SystemResource;
import com.ixranor.music.app.schoolarea.download.contants.DownloadConstant;
import com.ixranor.music.app.schoolarea.download.core.DownloadTask;
import com.ixranor.music.app.schoolarea.download.core.HttpAsyncCallback;
import com.ixranor.music.app.schoolarea.download.exception.FileIsExist;
import com.ixranor.music.app.schoolarea.apkmanager.ApkInfo;
import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载资源池，单独下载
 * 
 */
public class ResourcesManagementPond {
    
    public static final String APK = "APK";
    
    public static final String PIC = "PIC";
    
    @SuppressWarnings("unused")
    private static final String tag = "ResourcesManagement";
    
    private static Bitmap bitmap;
    
    /**
     * The long literal keeps 8 * 1024 * 1024 * 1024 = 8,589,934,592 from overflowing int.
     */
    public static long pic_max_memory = 8L * 1024 * 1024 * 1024;// 设置回收阹值基准
                                                                
    private static float pic_recycle_rate = (float) 0.2; // 回收比例，比如还需要回收阹值基准的
                                                         // 20 的内存时。
                                                         
    private static long pic_current_memory; // 统计当前缓存的bitmap
                                            
    // 下载资源池
    private static Map<String, Map<String, ResourcesModel>> resourcesmap = new HashMap<String, Map<String, ResourcesModel>>(
            0);
    
    /**
     * A URL counts as downloading exactly while it has an entry here; the value is the caller's
     * callback, which is looked up again on every task event.
     */
    static Map<String /* URL */, Object> downloadmap = new HashMap<String, Object>();
    
    /**
     * Holds the task for each started URL so that it can be stopped; an entry is removed only on
     * success, and only when the caller's callback returns a null value.
     */
    static Map<String, DownloadTask> dtsk = new HashMap<String, DownloadTask>();
    
    // 用来表示暂停的下载
    static Map<String, Object> pausemap = new HashMap<String, Object>();
    
    // 文件已下载的长度保存
    private static Map<String, Long> dLengthmap = new HashMap<String, Long>();
    
    /**
     * Unchecked cast; returns null for a URL that is not currently downloading.
     */
    public static HttpAsyncCallback<Object> getHttpAsyncCallback(String key) {
        return (HttpAsyncCallback<Object>) downloadmap.get(key);
    }
    
    public static void remove(String key) {
        downloadmap.remove(key);
    }
    
    /**
     * getPauseHttpAsyncCallback
     * 
     * @param url
     * @return
     */
    public static String getPauseHttpAsyncCallback(String url) {
        // Returns the URL itself while the URL is marked paused by a stop or a failure, and null
        // otherwise.
        return (String) pausemap.get(url);
    }
    
    /**
     * isDownloading. (just one static method)
     *
     * @param url
     * @return boolean -- true:表示正在下载中
     */
    public static boolean isDownloading(String url) {
        if (downloadmap.containsKey(url)) {
            return true;
        }
        return false;
    }
    
    /**
     * downloadFile，未在下载时开始下载，正在下载时停止下载
     */
    public static void downloadFile(String appid, final int type, String pname, final String url, final long filesize,
            final SharedPreferences sp, final HttpAsyncCallback httpasyncallback) {
        // A second call for a URL that is already downloading acts as a pause: the task is told to
        // stop, the callback is dropped and the URL is marked paused, so the call after that
        // starts a fresh task.
        if (!downloadmap.containsKey(url)) {
            downloadmap.put(url, httpasyncallback);
            pausemap.remove(url);
            final DownloadTask httpdownload = new DownloadTask(new HttpAsyncCallback<String>() {
                
                @Override
                public void onFailure(String surl, Throwable error) {
                    // The caller's callback is looked up when the failure happens, so a failure
                    // that arrives after a pause finds no callback and is not reported. A
                    // FileIsExist error is neither passed on nor marked paused; instead the caller
                    // receives onFailure(null, null) after cleanup.
                    HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    if (ca != null && !(error instanceof FileIsExist)) {
                        ca.onFailure(surl, error);
                        pausemap.put(url, url);
                    }
                    // 停止这次下载
                    if (dtsk != null && dtsk.get(url) != null) {
                        dtsk.get(url).setIsstop(true);
                    }
                    
                    if (downloadmap != null) {
                        downloadmap.remove(surl);
                    }
                    if (ca != null && error instanceof FileIsExist) {
                        ca.onFailure(null, null);
                    }
                }
                
                @Override
                public void onSuccess(String surl, String data) {
                    final HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    // The value is read before the caller's onSuccess runs; a null value, or no
                    // callback at all, causes this URL's entries to be cleared at the end, and
                    // otherwise they stay.
                    Map<String, Object> getvlaue = ca != null ? (Map<String, Object>) ca.getValue() : null;
                    if (ca != null) {
                        ca.onSuccess(surl, data);
                    }
                    // For type 0 the file is expected in the download directory under the last
                    // path segment of the URL, so ".../apps/game.apk" gives "game.apk". The
                    // package name read from that file and the reported path, with doubled slashes
                    // collapsed, go to the installer, which reports back to the same callback
                    // either "ok:" plus the path or a startupfailed error.
                    switch (type) {
                        case 0:
                            // 类型0：安装下载的APK
                            File destFile = new File(DownloadConstant.DOWNLOAD_DIRECTORY, url.substring(url
                                    .lastIndexOf("/") + 1));
                            ApkInfo appinfodata = AppInstaller.parseApkInfo(SystemResource.getApplicationContext(),
                                    destFile.getAbsolutePath());
                            AppInstaller.installApk(appinfodata.getPackageName(), data.replace("//", "/"),
                                    new TaskCallback() {
                                        @Override
                                        public void onSuccess(Object retval) {
                                            ca.onSuccess(url, "ok:" + data);
                                        }
                                        
                                        @Override
                                        public void onFailure() {
                                            ca.onFailure(url, new Throwable("startupfailed:" + url));
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                    if (getvlaue == null) {
                        downloadmap.remove(surl);
                        pausemap.remove(url);
                        dtsk.remove(url);
                    }
                }
                
                @Override
                public void onDownloadProgress(long completedSize, long totalSize) {
                    // Progress is forwarded only while a callback is registered, so updates stop
                    // reaching the caller once the URL is paused.
                    HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    if (ca != null) {
                        ca.onDownloadProgress(completedSize, totalSize);
                    }
                }
                
                @Override
                public Object getValue() {
                    // This inner callback holds no value of its own.
                    return null;
                }
                
                @Override
                public Object setValue(Object key, Object value, Object model) {
                    return null;
                }
            });
            
            // The task gets a 20-second read timeout, a value of 10 for its reconnect setting, the
            // expected file length and the preferences store, and then download() is called.
            httpdownload.setReadoutime(20 * 1000);
            httpdownload.setRedownloadinc(10);
            httpdownload.setUrlStr(url);
            httpdownload.setLocalSaveFileLength(filesize);
            httpdownload.setSp(sp);
            httpdownload.download();
            // onFailure checks for a missing entry here, because the task is stored only after
            // download() has been called.
            dtsk.put(url, httpdownload);
        }
        else {
            // Same effect as stopDownload: the running task is told to stop, its callback is
            // dropped and the URL is marked paused.
            dtsk.get(url).setIsstop(true);
            downloadmap.remove(url);
            pausemap.put(url, url);
        }
        
    }
    
    /**
     * 指定文件名加载
     */
    public static void downloadFile(final String filename, String appid, final int type, String pname, final String url,
            final long filesize, final SharedPreferences sp, final HttpAsyncCallback httpasyncallback) {
        // Works like the other overload, except that the file name is given explicitly: it is
        // passed to the task with the URL, and type 0 installs from that name in the download
        // directory instead of from the last segment of the URL.
        if (!downloadmap.containsKey(url)) {
            downloadmap.put(url, httpasyncallback);
            pausemap.remove(url);
            final DownloadTask httpdownload = new DownloadTask(new HttpAsyncCallback<String>() {
                @Override
                public void onFailure(String surl, Throwable error) {
                    HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    if (ca != null && !(error instanceof FileIsExist)) {
                        ca.onFailure(surl, error);
                        pausemap.put(url, url);
                    }
                    // 停止这次下载
                    if (dtsk != null && dtsk.get(url) != null) {
                        dtsk.get(url).setIsstop(true);
                    }
                    
                    if (downloadmap != null) {
                        downloadmap.remove(surl);
                    }
                    if (ca != null && error instanceof FileIsExist)
                        ca.onFailure(null, null);
                }
                
                @Override
                public void onSuccess(String surl, String data) {
                    final HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    Map<String, Object> getvlaue = ca != null ? (Map<String, Object>) ca.getValue() : null;
                    if (ca != null) {
                        ca.onSuccess(surl, data);
                    }
                    switch (type) {
                        case 0:
                            // 类型0：安装下载的APK
                            File destFile = new File(DownloadConstant.DOWNLOAD_DIRECTORY, filename);
                            ApkInfo appinfodata = AppInstaller.parseApkInfo(SystemResource.getApplicationContext(),
                                    destFile.getAbsolutePath());
                            AppInstaller.installApk(appinfodata.getPackageName(), data.replace("//", "/"),
                                    new TaskCallback() {
                                        @Override
                                        public void onSuccess(Object retval) {
                                            ca.onSuccess(url, "ok:" + data);
                                        }
                                        
                                        @Override
                                        public void onFailure() {
                                            ca.onFailure(url, new Throwable("startupfailed:" + url));
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                    if (getvlaue == null) {
                        downloadmap.remove(surl);
                        pausemap.remove(url);
                        dtsk.remove(url);
                    }
                }
                
                @Override
                public void onDownloadProgress(long completedSize, long totalSize) {
                    HttpAsyncCallback<String> ca = (HttpAsyncCallback<String>) downloadmap.get(url);
                    if (ca != null) {
                        ca.onDownloadProgress(completedSize, totalSize);
                    }
                }
                
                @Override
                public Object getValue() {
                    return null;
                }
                
                @Override
                public Object setValue(Object key, Object value, Object model) {
                    return null;
                }
            });
            
            httpdownload.setReadoutime(20 * 1000);
            httpdownload.setRedownloadinc(10);
            httpdownload.setUrlStr(url, filename);
            httpdownload.setLocalSaveFileLength(filesize);
            httpdownload.setSp(sp);
            
            httpdownload.download();
            
            dtsk.put(url, httpdownload);
        }
        else {
            dtsk.get(url).setIsstop(true);
            downloadmap.remove(url);
            pausemap.put(url, url);
        }
        
    }
    
    /**
     * Returns null when no length has been recorded for the URL.
     */
    public static Long gethasLength(String url) {
        return dLengthmap.get(url);
    }
    
    public static void setLength(String url, long len) {
        dLengthmap.put(url, len);
    }
    
    public static void removeLenRecord(String url) {
        dLengthmap.remove(url);
    }
    
    /**
     * Requires a stored task for the URL; it stops that task, drops the callback and marks the URL
     * paused, just as a second downloadFile call does.
     */
    public static void stopDownload(String url) {
        dtsk.get(url).setIsstop(true);
        downloadmap.remove(url);
        pausemap.put(url, url);
    }
    
    // 下载是否被停止
    public static boolean isDownloadStop(String url) {
        // Reports false for URLs that were never started or that were already cleaned up after
        // success.
        if (dtsk == null || dtsk.get(url) == null) {
            return false;
        }
        return dtsk.get(url).isIsstop();
    }
    
    /**
     * updateHttpAsyncCallback
     * 
     * @param url
     * @param httpasn
     */
    public static void updateHttpAsyncCallback(String url, HttpAsyncCallback httpasn) {
        // Replaces the listener for a running download; because the task's callback looks up this
        // map on every event, later progress, success and failure go to the new listener. Calling
        // it for a URL that is not downloading makes isDownloading return true for that URL.
        downloadmap.remove(url);
        downloadmap.put(url, httpasn);
    }
    
}

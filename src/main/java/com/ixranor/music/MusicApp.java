package com.ixranor.music;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.common.log.Logger;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.model.ObservableState;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.MainGroup;
import com.ixranor.music.app.appwall.AppWallCustom;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.service.MediaPlayerClient;
import com.ixranor.observer.NewMsgNoticer;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用对象：启动初始化、播放器入口、流量统计、应用墙、主界面引用与退出清理
 */
public class MusicApp extends Application {

	/** 本次运行中经移动网络、WiFi收发的字节数 */
	private static long gprsStat = 0;
	private static long wifiStat = 0;
	/** 本次运行打开应用墙的次数 */
	private static int appWallCount = 0;
	/** 服务端下发的双应用墙开关 */
	private static int twoApp = 0;

	private final MediaPlayerClient playerClient = new MediaPlayerClient();
	private final ObservableState database = new ObservableState();
	private final NewMsgNoticer msgNoticer = new NewMsgNoticer();
	private MainGroup mainGroup;
	private boolean connected = false;

	/**
	 * 进程启动时保存上下文，使在页面之前启动的服务和广播接收者也能使用数据库
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppEnvironment.setContext(this);
	}

	/**
	 * 初始化程序环境：上下文、存储目录、线程池、日志
	 */
	public void initialize(Context context) {
		AppEnvironment.setContext(context);
		AppEnvironment.init("MusicCloud", BuildConfig.DEBUG, false);
		playerClient.bind(this);
	}

	/**
	 * 从收件箱的邀请短信中读取邀请人编号（下载链接中code=后的值），没有时返回""
	 */
	public String readInviterFromSms() {
		Pattern pattern = Pattern.compile("d\\.do\\?code=(\\w+)");
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" },
					null, null, "date desc");
			while (cursor != null && cursor.moveToNext()) {
				String body = cursor.getString(0);
				Matcher m = pattern.matcher(body == null ? "" : body);
				if (m.find()) {
					return m.group(1);
				}
			}
		} catch (Exception e) {
			Logger.logInfo("App", "read sms failed: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	public String getInviterIdFromMessage() {
		return readInviterFromSms();
	}

	// ----------------------------------------------------------- 主界面与状态

	public void setMainGroup(MainGroup group) {
		mainGroup = group;
	}

	public MainGroup getMainGroup() {
		return mainGroup;
	}

	/** 主界面可见时标记为在线，唤醒通知据此判断程序是否在使用中 */
	public void markConnected() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	/** 本地消息变化的观察对象 */
	public ObservableState getDatabase() {
		return database;
	}

	public NewMsgNoticer getNewMsgNoticer() {
		return msgNoticer;
	}

	public NewMsgNoticer getMessageCounter() {
		return msgNoticer;
	}

	/**
	 * 退出程序：停止播放，结束所有页面
	 */
	public void exitApp() {
		releasePlayer();
		connected = false;
		mainGroup = null;
		ActivityStack.finishAll();
	}

	/**
	 * 清除登录状态
	 */
	public static void clearSession() {
		AppData.userId = "";
		AppData.userReady = false;
		gprsStat = 0;
		wifiStat = 0;
	}

	// ----------------------------------------------------------- 播放器

	public void player(int id, int start, String info, List<Song> songs) {
		if (songs != null) {
			playerClient.playSongInList(id, songs);
		} else {
			playerClient.playSong(id, start, info);
		}
	}

	public void addToListAndPlay(Song song) {
		playerClient.playSongNext(song);
	}

	public void playShuffled(int type, String name) {
		playerClient.playShuffled(type, name);
	}

	public void playSourceList(String name, List songs) {
		playerClient.playSourceList(name, songs);
	}

	public Song getCurrentSong() {
		return playerClient.getCurrentSong();
	}

	public int getPlayState() {
		return playerClient.getPlayerState();
	}

	/** 1 播放、3 缓存中、4 网络缓冲 */
	public boolean isPlaying() {
		int state = getPlayState();
		return state == 1 || state == 3 || state == 4;
	}

	public void pauseOrPlayer() {
		playerClient.togglePause();
	}

	public void pausePlayback() {
		playerClient.togglePause();
	}

	public void resumePlayback() {
		playerClient.resume();
	}

	public void playNext() {
		playerClient.playNext();
	}

	public void playPrevious() {
		playerClient.playPrevious();
	}

	public void setPlayMode(int mode) {
		playerClient.setPlayMode(mode);
	}

	/** 当前播放模式 */
	public int getPlayMode() {
		return playerClient.getPlayMode();
	}

	/** 跳到指定位置 */
	public void seekTo(int position) {
		playerClient.seekTo(position);
	}

	public int getDurationMs() {
		return playerClient.getDuration();
	}

	/** 最近播放的歌曲编号 */
	public String getRecentSongIds() {
		return playerClient.getRecentSongIds();
	}

	public void releasePlayer() {
		playerClient.shutdown();
		playerClient.unbind();
	}

	// ----------------------------------------------------------- 广告与应用墙

	/**
	 * 页面广告：广告平台不在本程序内，只记录请求的页面
	 */
	public void startAds(Activity activity, int pageId) {
		Logger.logInfo("Ads", activity.getClass().getSimpleName() + " page " + pageId);
	}

	public static void startAppsWall(Context context) {
		appWallCount++;
		new AppWallCustom(context, twoApp == 1 && appWallCount % 2 == 0 ? AppWallCustom.DIANJOY
				: AppWallCustom.APPJOY).showAppWall();
	}

	public static void startAppWall(Context context) {
		startAppsWall(context);
	}

	public static void resetAppWallCount() {
		appWallCount = 0;
	}

	public static void setTwoApp(int value) {
		twoApp = value;
	}

	// ----------------------------------------------------------- 流量统计

	/** 记一次请求的字节数，按当前网络计入移动或WiFi */
	public static synchronized void add(int bytes) {
		if ("wifi".equalsIgnoreCase(com.ixranor.http.NetConfig.networkType)) {
			wifiStat += bytes;
		} else {
			gprsStat += bytes;
		}
	}

	public static synchronized long getGprsStat() {
		return gprsStat;
	}

	public static synchronized long getWifiStat() {
		return wifiStat;
	}

	/** 上传成功后减去已上传的部分 */
	public static synchronized void subGprsStat(long bytes) {
		gprsStat -= bytes;
	}

	public static synchronized void subWifiStat(long bytes) {
		wifiStat -= bytes;
	}

	// ----------------------------------------------------------- 页面退出时的清理

	/** 清空页面持有的列表、表或控件 */
	public static void clearMap(Object data) {
		if (data instanceof Map) {
			((Map) data).clear();
		} else if (data instanceof JsonMap) {
			((JsonMap) data).getMap().clear();
		} else if (data instanceof List) {
			((List) data).clear();
		} else if (data instanceof LinearLayout) {
			((LinearLayout) data).removeAllViews();
		}
	}

	public static void setNull(Object data) {
		clearMap(data);
	}

	public static void setMapNull(Object data) {
		clearMap(data);
	}

	public static void saveMap(Object data) {
		clearMap(data);
	}

	public static void clearTaskContent(Object data) {
		clearMap(data);
	}

	public static void clearImageTask(Object data) {
		clearMap(data);
	}

	public static void clearList(Object data) {
		clearMap(data);
	}

	public static void setObjNull(Object data) {
		clearMap(data);
	}

	public static void dismissView(Object view) {
		if (view instanceof Dialog) {
			((Dialog) view).dismiss();
		} else if (view instanceof View) {
			((View) view).setVisibility(View.GONE);
		} else if (view instanceof LoadingView) {
			((LoadingView) view).hide();
		}
	}
}

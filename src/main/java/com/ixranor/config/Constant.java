package com.ixranor.config;

import android.content.Context;
import android.widget.ImageView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.cache.BitmapCache;
import com.ixranor.digest.Md5Digest;
import com.ixranor.data.AppData;
import com.ixranor.music.http.bean.MapBean;

/**
 * 当前用户与客户端的常量（旧接口），对应 AppData
 */
public final class Constant {
	/** 当前用户id */
	public static String USER_ID = "";
	/** 当前用户手机号 */
	public static String MSISDN = "";
	/** 运营渠道号 */
	public static String OPERATOR_ID = AppData.channel;
	/** 手机号是否由短信取得 */
	public static boolean PHONE_BY_MSG = AppData.phoneByMsg;
	/** 格子边长(像素) */
	public static int TILE_SIZE;
	private static int ROW_COUNT;
	private static int holeCount;
	private static MapBean userInfo;

	/**
	 * 登录返回的用户信息；同时取出 user_id，手机号未知时取 user_imsidn
	 */
	public static void setUserInfo(MapBean info) {
		if (info != null && !StringUtils.isBlank(info.get("user_id"))) {
			userInfo = info;
			USER_ID = info.get("user_id");
			if (StringUtils.isBlank(MSISDN)) {
				MSISDN = info.get("user_imsidn");
			}
		}
	}

	/** 未登录时为空记录 */
	public static MapBean getUserInfo() {
		return userInfo == null ? new MapBean() : userInfo;
	}

	/** 第 type 个业务客户端的包名 */
	public static String getPackName(int type) {
		return AppData.businessPackage(type);
	}

	/** 第 type 个业务客户端是否已安装 */
	public static boolean existClient(Context context, int type) {
		return AppData.isBusinessInstalled(context, type);
	}

	/** 缓存图片 key 的文件路径 */
	public static String getImagePath(String key) {
		return AppData.imagePathForName(key);
	}

	/** 显示网络图标（先取缓存），失败时显示 defaultRes */
	public static void loadIcon(ImageView view, String url, int defaultRes) {
		AppData.loadImageOrDefault(view, url, defaultRes);
	}

	/**
	 * 显示奖品图标，同 loadIcon。奖品的相对地址先取 EggMain 以相对地址缓存的图标，缓存已被回收时接在
	 * music.urls.host 之后重新加载
	 */
	public static void loadPrizeIcon(ImageView view, String url, int defaultRes) {
		if (url != null && !url.startsWith("http") && BitmapCache.getInstance().getBitmap(Md5Digest.md5Hex(url)) == null) {
			url = System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + url;
		}
		AppData.loadImageOrDefault(view, url, defaultRes);
	}

	public static void setROW_COUNT(int rowCount) {
		ROW_COUNT = rowCount;
	}

	/** 魔盒棋盘的行数，未设时为 0 */
	public static int getROW_COUNT() {
		return ROW_COUNT;
	}

	/** 洞数 = 行数 x 行数 */
	public static void initHoleCount() {
		holeCount = ROW_COUNT * ROW_COUNT;
	}
}

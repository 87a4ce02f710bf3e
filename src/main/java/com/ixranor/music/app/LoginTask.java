/*
 * Logs in from LoginActivity on a worker thread and applies the result on the UI thread. The
 * background part recovers the inviter id, copies the SIM phone number and screen size into
 * AppData, and calls loginWithToken or loginWithCredentials based on the stored version and
 * userExists. It then unpacks the bundled client archive on first run. onPostExecute stores user,
 * business and profile data on success and triggers the redirect, or shows an error message chosen
 * by result code.
 */
package com.ixranor.music.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.utils.ui.UiHelper;

import java.util.Date;

/**
 * 该类用来自动登录，登录失败时报出错误提示
 *
 */
final class LoginTask extends AsyncTask<Object, Object, Object> {
	final LoginActivity activity;

	LoginTask(LoginActivity at) {
		activity = at;
	}

	private ApiResult loginInBackground() {
		// 获取邀请码
		String inviteId = activity.settingsPrefs.getString("inviterUserid", "");

		// 当用户没有记录邀请码时，重新读取
		if (StringUtils.isBlank(inviteId)) {
			// A blank stored inviter id is replaced by the SMS lookup and written back, even when
			// that lookup is also blank.
			inviteId = ((MusicApp) activity.getApplicationContext()).readInviterFromSms();
			activity.settingsPrefs.edit().putString("inviterUserid", inviteId).commit();
		}
        ApiResult apiResult = null;

		// 程序版本
		int currentVersion = 0;
		try {
			// If the package lookup fails, the version stays 0, so the token path below depends on
			// userExists alone.
			currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// 客户端发生改变
		int clientVersion = activity.settingsPrefs.getInt("version", 0);

		// A blank number leaves imsiNumber and deviceId untouched. Otherwise, type 2 users get
		// only deviceId, with imsiNumber cleared, and all other users get both fields set to the
		// number.
		String imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if (!StringUtils.isBlank(imsi)) {
			if (AppData.userType == 2) {
				AppData.imsiNumber = "";
				AppData.deviceId = imsi;
			} else {
				AppData.imsiNumber = imsi;
				AppData.deviceId = imsi;
			}
		}
		AppData.imsi = activity.channelId;
		// The token login runs when the stored version is at least the installed one and
		// userExists holds. For example, stored 5 and installed 6 forces the credential login,
		// which sends screen size, build data and IMEI.
		if (clientVersion >= currentVersion && activity.userExists) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			// Height is kept in AppData.netState and width in AppData.appState on both paths.
			AppData.netState = height;
			AppData.appState = width;
			apiResult = MusicApi.loginWithToken(activity.channelId, inviteId);
		} else {
			// 屏幕分辨率
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			AppData.netState = height;
			AppData.appState = width;
			String xyPix = width + "x" + height;
			/** 手机型号 */
			String modelStr = android.os.Build.PRODUCT;
			/** 手机品牌 */
			String brandStr = android.os.Build.BRAND;
			/** 手机版本号 */
			String versionStr = android.os.Build.VERSION.RELEASE;
			apiResult = MusicApi
					.loginWithCredentials(activity.channelId, currentVersion, xyPix, modelStr, brandStr,
							versionStr, DeviceInfo.getImei(activity.getApplicationContext()), inviteId,
							AppData.userType);
		}
		// 首次运行时解压资源包
		if (activity.settingsPrefs.getBoolean("first_unzip_key", true)) {
			// The archive is extracted whenever first_unzip_key is true or absent. Extraction
			// finishes before the result is returned, so onPostExecute waits for it.
			System.out.println("login unzip before: " + System.currentTimeMillis());
			activity.unzipAssets("client/new2014.zip", AppEnvironment.getStorageDir() + "/.client/new2014");
			System.out.println("login unzip after: " + System.currentTimeMillis());
		}
		return apiResult;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loginInBackground();
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResult apiResult = (ApiResult) object;
		super.onPostExecute(apiResult);
		// Nothing is done if the activity is already gone when the worker finishes.
		if (!UiHelper.isActivityGone(activity)) {
			activity.loadingAnimation.stop();
			// Only code 200 with data counts as success. Codes 1000, 500, 401 and 404 map to their
			// own messages, and anything else, including null, shows login_fail.
			if (apiResult != null && apiResult.getCode() == 200 && apiResult.getData() != null) {
				// 保存用户信息
				AppData.saveUserInfo(apiResult.getData());
				AppData.loggedIn = true;
				AppData.currentUser = true;
				/** 业务信息(SharedPreferences) */
				SharedPreferences sharedPreferences = activity.getSharedPreferences("BUSINESSARRAY",
						Context.MODE_PRIVATE);
				sharedPreferences.edit().putString("smsList", apiResult.getData().getField("businessSucList"))
						.commit();
				// 新判断存夜猫歌运营地市
				String ismdInfo = apiResult.getData().getField("imsidn_city");
				sharedPreferences.edit().putString("imsidn_city", ismdInfo).commit();
				// 登录成功后记录登录信息
				if (!StringUtils.isBlank(AppData.userId)) {
					sharedPreferences.edit().putString("userId", AppData.userId).commit();
				}
				LoginActivity.applyLoginResult(apiResult.getData());

				// 保存最后登录时间
				Date now = new Date();
				// The last login time goes to the musicsetting preferences, while userId and the
				// login counter stay in BUSINESSARRAY. loginTimes starts at 0 there, so the first
				// success stores 1.
				activity.getSharedPreferences("musicsetting", Context.MODE_PRIVATE).edit().putLong("lastTimeLogined", now.getTime()).commit();
				long times = sharedPreferences.getLong("loginTimes", 0);
				times++;
				sharedPreferences.edit().putLong("loginTimes", times).commit();

				String im = apiResult.getData().getField("user_imsidn");
				// A non-blank user_imsidn from the server overrides the number read from the SIM,
				// using the same per-type rule as in the background step.
				if (!StringUtils.isBlank(im)) {
					if (AppData.userType == 2) {
						AppData.imsiNumber = "";
						AppData.deviceId = im;
					} else {
						AppData.imsiNumber = im;
						AppData.deviceId = im;
					}
				}
				// 初始化分享内容
				ShareConfig.parseShareConfig(apiResult.getData().getField("shareParmaList"));
				PromoConfig.loadConfig(apiResult.getData());

				String gprs_user = apiResult.getData().getField("gprs_user");
				String music_user = apiResult.getData().getField("music_user");
				String user_rank = apiResult.getData().getField("user_rank");
				String jsb_music_user = apiResult.getData().getField("music_user");
				String jsb_gprs_user = apiResult.getData().getField("gprs_user");
				String jsb_icon = apiResult.getData().getField("icon");
				String jsb_nickName = apiResult.getData().getField("nick_name");
				String jsb_score = apiResult.getData().getField("score");
				// 保存用户的userid、userRank等信息
				activity.getApplicationContext().getSharedPreferences(AppData.lastError, Context.MODE_PRIVATE)
						.edit().putString("jsb__userId_", AppData.userId)
						.putString("jsb__userRank_", user_rank)
						.putString("jsb__musicuser_", jsb_music_user)
						.putString("jsb__gprsuser_", jsb_gprs_user)
						.putString("jsb__icon_", jsb_icon)
						.putString("jsb__nickName_", jsb_nickName)
						.putString("jsb__score_", jsb_score)
						.commit();
				// The profile fields go to the preference file named by AppData.lastError.
				// musicUser and rechargeFlag are only set to true here, never cleared, and only
				// when the server sends the exact string true.
				if ("true".equals(music_user)) {
					AppData.musicUser = true;
				}
				if ("true".equals(gprs_user)) {
					AppData.rechargeFlag = true;
				}
				// The data is marked loaded first and sendIfActive runs last, after every field
				// above has been stored.
				LoginActivity.setDataLoaded(activity);
				LoginActivity.sendIfActive(activity);
			} else if (apiResult != null && apiResult.getCode() == 1000) {
				activity.showMessageDialog(R.string.check_user);
			} else if (apiResult != null && apiResult.getCode() == 500) {
				activity.showMessageDialog(R.string.net_error);
			} else if (apiResult != null && apiResult.getCode() == 401) {
				activity.showMessageDialog(R.string.user_access_authority);
			} else if (apiResult != null && apiResult.getCode() == 404) {
				activity.showMessageDialog(R.string.user_does_not_exist);
			} else {
				activity.showMessageDialog(R.string.login_fail);
			}
		}
	}
}

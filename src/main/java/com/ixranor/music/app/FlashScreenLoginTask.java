/*
 * Performs the splash-screen login on a worker thread and routes the user afterwards.
 * loginInBackground recovers the inviter id. Only when channelId is non-blank, it gathers screen,
 * build and app version data and logs in with either full credentials or a token, storing user
 * data in static AppData and in preferences. On success it records login time and count.
 * onPostExecute stops the splash animation, then opens MainGroup or shows an error dialog chosen
 * by the result code.
 */
package com.ixranor.music.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.common.log.Logger;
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
final class FlashScreenLoginTask extends AsyncTask<Object, Object, Object> {
	final FlashScreen screen;

	public FlashScreenLoginTask(FlashScreen activity) {
		this.screen = activity;
	}

	/**
	 * Runs on the worker thread. It returns null when channelId is blank; otherwise it returns the
	 * result of one loginWithCredentials or loginWithToken call.
	 */
	private ApiResult loginInBackground() {
		// 获取邀请码
		String inviteId = screen.settings.getString("inviterUserid", "");
		// 当用户没有记录邀请码时，重新读取
		if (StringUtils.isBlank(inviteId)) {
			// A blank stored inviter id is replaced by whatever the application reads from SMS and
			// is saved back, so the lookup repeats only while the id stays blank.
			inviteId = ((MusicApp) screen.getApplicationContext()).readInviterFromSms();
			screen.settings.edit().putString("inviterUserid", inviteId).commit();
			Logger.logInfo("App", "inviteId=" + inviteId);
		}
		ApiResult apiResult = null;
		// 只有当IMSI存在时才请求用户信息，否则时游客
		if (!StringUtils.isBlank(screen.channelId)) {
			// 屏幕分辨率
			DisplayMetrics metrics = new DisplayMetrics();
			screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			// For example, a 720 by 1280 display is sent as 720x1280.
			String xyPix = width + "x" + height;

			String modelStr = android.os.Build.PRODUCT;
			String brandStr = android.os.Build.BRAND;
			String versionStr = android.os.Build.VERSION.RELEASE;
			int currentVersion = 0;

			// 程序版本
			try {
				// If the package lookup fails, the version stays 0, so the stored-version
				// comparison below can never find a newer build and existFlag alone decides.
				currentVersion = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}

			// 客户端发生改变
			int clientVersion = screen.settings.getInt("version", 0);
			// A full credential login is chosen when the installed version is newer than the
			// stored one or when existFlag is false. For example, stored 3 and installed 5 gives
			// true, while stored 5 and installed 5 with existFlag set gives a token login.
			boolean isUpdateClient = true;
			if (clientVersion < currentVersion) {
				isUpdateClient = true;
			} else {
				if (screen.existFlag) {
					isUpdateClient = false;
				} else {
					isUpdateClient = true;
				}
			}

			// 注册获取本机号码
			if (StringUtils.isBlank(AppData.imsiNumber) && (AppData.userType == 1)) {
				// Reached only by type 1 users with no number yet. getMsisdn is asked first; on
				// code 200, the phone number is read from the SIM and the token is taken from the
				// result message.
				ApiResult msisdnResult = MusicApi.getMsisdn(screen.channelId);
				if (msisdnResult.getCode() == 200) {
					AppData.imsiNumber = ((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
							.getLine1Number();
					AppData.token = msisdnResult.getMessage();
					if (isUpdateClient) {
						apiResult = MusicApi
								.loginWithCredentials(screen.channelId, currentVersion, xyPix, modelStr, brandStr,
										versionStr, DeviceInfo.getImei(screen.getApplicationContext()), inviteId,
										AppData.userType);
					} else {
						apiResult = MusicApi.loginWithToken(screen.channelId, inviteId);
					}
					if (apiResult.getCode() == 200) {
						if (apiResult.getData() != null) {
							// 保存用户信息
							AppData.saveUserInfo(apiResult.getData());
							// 业务信息
							SharedPreferences sharedPreferences = screen.getSharedPreferences("BUSINESSARRAY",
									Context.MODE_PRIVATE);
							sharedPreferences.edit().putString("smsList", apiResult.getData().getField("businessSucList"))
									.commit();
							// 新判断存夜猫歌运营地市

							String ismdInfo = apiResult.getData().getField("imsidn_city");
							sharedPreferences.edit().putString("imsidn_city", ismdInfo).commit();
						}
					}
				} else {
					// When getMsisdn fails, the same login is still made, just without updating
					// the phone number or token.
					if (isUpdateClient) {
						apiResult = MusicApi
								.loginWithCredentials(screen.channelId, currentVersion, xyPix, modelStr, brandStr,
										versionStr, DeviceInfo.getImei(screen.getApplicationContext()), inviteId,
										AppData.userType);
					} else {
						apiResult = MusicApi.loginWithToken(screen.channelId, inviteId);
					}
					if (apiResult.getCode() == 200) {
						if (apiResult.getData() != null) {
							// 保存用户信息
							AppData.saveUserInfo(apiResult.getData());
							// 业务信息
							SharedPreferences sharedPreferences = screen.getSharedPreferences("BUSINESSARRAY",
									Context.MODE_PRIVATE);
							sharedPreferences.edit().putString("smsList", apiResult.getData().getField("businessSucList"))
									.commit();
							// 新判断存夜猫歌运营地市

							String ismdInfo = apiResult.getData().getField("imsidn_city");
							sharedPreferences.edit().putString("imsidn_city", ismdInfo).commit();
						}
					}
				}
			} else {
				// 更新客户端
				if (isUpdateClient) {
					// Users with a known number, or of type 2, skip getMsisdn. Here the token and
					// either deviceId (type 2) or imsiNumber (other types) come from the returned
					// user_imsidn field.
					apiResult = MusicApi
							.loginWithCredentials(screen.channelId, currentVersion, xyPix, modelStr, brandStr,
									versionStr, DeviceInfo.getImei(screen.getApplicationContext()), inviteId,
									AppData.userType);
				} else {
					apiResult = MusicApi.loginWithToken(screen.channelId, inviteId);
				}
				if (apiResult.getCode() == 200) {
					if (apiResult.getData() != null) {
						// 保存用户信息
						AppData.saveUserInfo(apiResult.getData());
						// 业务信息
						SharedPreferences sharedPreferences = screen.getSharedPreferences("BUSINESSARRAY",
								Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("smsList", apiResult.getData().getField("businessSucList"))
								.commit();
						// 新判断存夜猫歌运营地市

						AppData.token = apiResult.getData().getField("user_imsidn");
						if (AppData.userType == 2) {
							AppData.deviceId = apiResult.getData().getField("user_imsidn");
						} else {
							AppData.imsiNumber = apiResult.getData().getField("user_imsidn");
						}
						String imsdnCy = apiResult.getData().getField("imsidn_city");
						sharedPreferences.edit().putString("imsidn_city", imsdnCy).commit();
					}
				}
			}
			// 客户端更新后，相关状态刷新
			if ((clientVersion < currentVersion) || !screen.existFlag) {
				// This is the same condition as isUpdateClient. Version and exist flag are saved
				// only after a successful login with data, so a failed login repeats the
				// credential login next time.
				if (apiResult.getCode() == 200) {
					if (apiResult.getData() != null) {
						// 存储版本号，更改用户状态
						screen.settings.edit().putInt("version", currentVersion).commit();
						screen.settings.edit().putBoolean("exist", true).commit();
					}
				}
			}
		}
		// 保存用户Id
		if (!StringUtils.isBlank(AppData.userId)) {
			screen.settings.edit().putString("userId", AppData.userId).commit();
		}
		// 登录成功后记录登录信息
		if (apiResult != null) {
			if (apiResult.getCode() == 200) {
				if (apiResult.getData() != null) {
					// This bookkeeping runs for any successful result with data, whichever login
					// path produced it. loginTimes counts up from 0, so the first success stores
					// 1.
					FlashScreen.applyLoginResult(apiResult.getData());
					// the share texts the pages' share action looks up, as LoginTask loads them
					ShareConfig.parseShareConfig(apiResult.getData().getField("shareParmaList"));
					PromoConfig.loadConfig(apiResult.getData());
					// 保存最后登录时间
					Date now = new Date();
					screen.settings.edit().putLong("lastTimeLogined", now.getTime()).commit();
					long times = screen.settings.getLong("loginTimes", 0);
					times++;
					screen.settings.edit().putLong("loginTimes", times).commit();
				}
			}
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
		// Runs on the UI thread and does nothing when UiHelper reports the activity gone.
		if (!UiHelper.isActivityGone(screen)) {
			screen.splashAnimation.stop();
			// A blank channelId means no login was attempted, so a specific error is shown instead
			// of mapping a null result.
			if (StringUtils.isBlank(screen.channelId)) {
				FlashScreen.showErrorDialog(screen, R.string.can_not_sureuser);
			} else {
				// Only code 200 with data opens MainGroup and closes the splash. Codes 1000, 500,
				// 401 and 404 get their own messages, and anything else, including a null result,
				// shows login_fail.
				if (apiResult != null && apiResult.getCode() == 200 && apiResult.getData() != null) {
					Intent intent = new Intent(screen, MainGroup.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					screen.startActivity(intent);
					screen.finish();
				} else if (apiResult != null && apiResult.getCode() == 1000) {
					FlashScreen.showErrorDialog(screen, R.string.check_user);
				} else if (apiResult != null && apiResult.getCode() == 500) {
					FlashScreen.showErrorDialog(screen, R.string.net_error);
				} else if (apiResult != null && apiResult.getCode() == 401) {
					FlashScreen.showErrorDialog(screen, R.string.user_access_authority);
				} else if (apiResult != null && apiResult.getCode() == 404) {
					FlashScreen.showErrorDialog(screen, R.string.user_does_not_exist);
				} else {
					FlashScreen.showErrorDialog(screen, R.string.login_fail);
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

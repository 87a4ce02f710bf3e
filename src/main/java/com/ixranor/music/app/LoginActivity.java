/*
 * Runs the startup screen. onCreate initializes the application, starts a looping loading
 * animation, and records a once-per-version activity flag. It then runs LoginTask only when
 * DeviceInfo.getImsi returns a value, and otherwise shows a no-SIM message dialog. Static helpers
 * store a login result, mark data as loaded and post to the handler. The paused and dataLoaded
 * flags work together: a message dropped while paused is sent again in onResume once data has
 * loaded.
 */
package com.ixranor.music.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.UserSession;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.ModelParser;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.provider.ResolverHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 程序启动引导界面
 */
public class LoginActivity extends Activity {
	private ImageView loadingView;
	AnimationDrawable loadingAnimation;
	// 初始化是否完成
	boolean dataLoaded;
	Handler handler;
	boolean paused;
	boolean userExists = false;
	SharedPreferences settingsPrefs = null;
	private SharedPreferences downloadPrefs;
	Context context = this;
	private final String donateFinishUrl = "donate_download_finish_url";
	private boolean nextYes;
	private String[] pendingFiles = null;
	String channelId;

	public LoginActivity() {
		// The handler is created in the constructor, so it exists before onCreate; onDestroy sets
		// it to null, so sendIfActive and onResume need a live activity.
		handler = new LoginRedirectHandler(this);
	}

	/**
	 * 消息对话框提示
	 * 
	 * @param resId
	 */
	final void showMessageDialog(int resId) {
		new AlertDialog.Builder(context).setTitle("")
				.setMessage(resId)
				.setNegativeButton(R.string.exit, new LoginExitListener(this))
				.setOnCancelListener(new LoginCancelListener(this)).create()
				.show();
	}

	/**
	 * Stores the user data of a login result.
	 */
	static void applyLoginResult(JsonMap result) {
		// A null result leaves AppData and UserSession unchanged.
		if (result != null) {
			// Any positive "phonebymsg" value sets the flag; zero or a negative value clears it.
			if (result.getInt("phonebymsg") > 0) {
				AppData.phoneByMsg = true;
			} else {
				AppData.phoneByMsg = false;
			}
			UserSession.setUser(ModelParser.parseBasicInfo(result.getString("basicInfo")));
			result.getString("flowGiftInfoList");
		}
	}

	static void setDataLoaded(LoginActivity activity) {
		activity.dataLoaded = true;
	}

	/**
	 * Sends the handler message unless the activity is paused.
	 */
	static void sendIfActive(LoginActivity activity) {
		// While paused, the message is dropped rather than queued; onResume sends it again if
		// dataLoaded was set by then.
		if (!activity.paused) {
			activity.handler.obtainMessage().sendToTarget();
		}
	}

	public final void unzipAssets(String zipName, String targetPath) {
		AssetManager am = getAssets();
		try {
			InputStream is = am.open(zipName);
			Log.v("XZip", "UnZipFolder : " + targetPath);
			ZipInputStream inZip = new ZipInputStream(is);
			ZipEntry zipEntry;
			String szName = "";
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					// drop the trailing separator
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(targetPath + File.separator + szName);
					folder.mkdirs();
				} else {
					File file = new File(targetPath + File.separator + szName);
					// Parent folders are created for every file, because a file entry can come
					// before its directory entry or have none.
					new File(file.getParent()).mkdirs();
					file.createNewFile();
					file.deleteOnExit();
					// Opening with append false overwrites any earlier copy from the start.
					FileOutputStream out = new FileOutputStream(file, false);

					byte[] buffer = new byte[1024];
					int length = 0;
					// read returns -1 at the end of the current entry, not the whole archive, so
					// each pass of this loop copies exactly one file in chunks of up to 1024
					// bytes.
					while ((length = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, length);
						out.flush();
					}

					out.close();
				}
			}
			inZip.close();
			// Reached only when no exception was thrown, so the first-unzip flag is cleared only
			// after a full extraction; settingsPrefs is null after onDestroy.
			if (settingsPrefs != null) {
				settingsPrefs.edit().putBoolean("first_unzip_key", false)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		((MusicApp) this.getApplicationContext())
				.initialize(getApplicationContext());
		loadingView = (ImageView) findViewById(R.id.img_view_loading);
		loadingView.setBackgroundResource(R.drawable.logo_loading);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingAnimation.setOneShot(false);

		loadingView.getViewTreeObserver().addOnPreDrawListener(
				new LoginPreDrawListener(this));
		// Read stored download preferences
		downloadPrefs = getSharedPreferences("package_download",
				0);
		settingsPrefs = this.getSharedPreferences("musicsetting", 0);
		userExists = settingsPrefs.getBoolean("exist", false);
		// 1回のみの活跃
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (Exception e1) {
		}
		// The key carries the version code, for example "act42", so this block runs once per
		// installed version; if the lookup fails, versionCode stays 0 and the key is "act0".
		if (!settingsPrefs.getBoolean("act" + versionCode, false)) {
			SharedPreferences activePrefs = getSharedPreferences(
					"activepref", 0);
			String today = StringUtils.formatDate(new Date(), "");
			// Stores 0 under the key that StringUtils.formatDate produces for the current date in
			// the "activepref" file.
			activePrefs.edit().putInt(today, 0).commit();
			settingsPrefs.edit().putBoolean("act" + versionCode, true).commit();
		}

		// The content resolver is set statically before LoginTask is started below.
		ResolverHolder.setResolver(getContentResolver());

		AppData.userType = settingsPrefs.getInt("read_phone", -1);
		channelId = DeviceInfo.getImsi(getApplicationContext());
		// With no IMSI value, no login task is started and only the message dialog appears.
		if (channelId == null) {
			showMessageDialog(R.string.msg_login_no_sim);
		} else {
			nextYes = settingsPrefs.getBoolean("next_yes", false);
			new LoginTask(this).execute("");
		}
		// Set in both branches, whether or not the login task runs.
		AppData.adsLoaded = true;
	}

	@Override
	protected void onDestroy() {
		// Releasing these references lets the views and context be collected after destruction.
		loadingView = null;
		loadingAnimation = null;
		settingsPrefs = null;
		channelId = null;
		context = null;
		handler = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first onResume sends nothing because paused starts false; only a resume after a
		// pause, with data already loaded, sends the message again.
		if (paused && dataLoaded) {
			Message msg = handler.obtainMessage();
			msg.sendToTarget();
		}
		paused = false;
		super.onResume();
	}

}

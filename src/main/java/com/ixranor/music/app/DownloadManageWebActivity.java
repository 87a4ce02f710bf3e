/*
 * Shows a download page for one app or file: a WebView loads the page URL from the intent, with
 * the user id and app id added, and a native panel starts, pauses, resumes, cancels, opens or
 * unzips the download. onCreate reads the intent extras and works out the temp file name and the
 * local path. It then picks the panel's first state from three checks: whether the finished file
 * exists, whether DownloadManager reports the URL as running, or whether a partial .tmp file gives
 * a percentage. onClick checks network, membership and user-info conditions before acting. The
 * "package_download" preferences, keyed by download URL, remember the total size and the temp-file
 * size at each resume.
 */
package com.ixranor.music.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixranor.common.file.FileUtils;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.share.ShareHelper;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.music.app.trafficbank.util.FlowUploadTask;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.WebViewHelper;

import java.io.File;

/**
 * 下载管理页面
 */
public class DownloadManageWebActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created only when the intent supplies a non-blank page URL, so it stays null otherwise.
	 */
	private WebViewHelper webLoader;

	private final String logTag = "3gclub_download";

	Context context = this;

	/**
	 * Read from the "isgzdx" extra (default -1); when it is 0 and uploadType is 0, the download
	 * and continue buttons only show a toast.
	 */
	private int intentType = -1;
	/**
	 * 0：apk 1：其他
	 */
	int fileType = -1;

	/**
	 * Read from the "uploadType" extra (default 0); only when it is 0 do the network and
	 * membership checks apply and the traffic amount get reported on pause.
	 */
	int uploadType = 0;

	/**
	 * Key in downloadPrefs for a semicolon-joined list of finish URLs; saveFinishUrl appends to it
	 * and every download start re-submits each entry.
	 */
	private final String finishUrlKey = "donate_download_finish_url";

	/**
	 * Holds the most recent split of the stored finish-URL list.
	 */
	private String[] finishUrls = null;

	private final String identificationKey = "download_identification_id";

	/**
	 * Reset to 0 on every start or resume; on pause, a positive value is reported as the total
	 * size with the bytes fetched since resume.
	 */
	long tmpFileSize = 0;

	private final String scoreFlagKey = "score_flag";

	/**
	 * 保存临时文件大小时所用键的后缀
	 */
	private final String tmpFileSizeFlagSuffix = "tmpFileSizeFlag";

	String appId;

	/* 分别为应用名称，下载路径，下载文件名 */
	String appName, downloadUrl, fileName;

	/* 进入时调用的url */
	private String url;

	/**
	 * idleLayout is visible before any download; the progress layout replaces it once a download
	 * is started, finished or found paused.
	 */
	LinearLayout idleLayout, progressLayout, continueLayout;

	private ImageButton cancelButton, shareButton;

	JsonMap shareContent;

	WebView webView;

	ImageButton downloadButton;

	/**
	 * processPrefs is "process_pref" and downloadPrefs is "package_download", both private and
	 * opened in onCreate.
	 */
	SharedPreferences processPrefs, downloadPrefs;

	/**
	 * True from onCreate until onPause.
	 */
	private boolean active = false;

	/**
	 * Base of fileName plus "_1.tmp", e.g. "game.apk" gives "game_1.tmp"; the file is looked up in
	 * StoragePaths.appDownloadDir.
	 */
	String tempFileName;

	/**
	 * Full path of the finished file, used as the source for UnzipTask.
	 */
	private String localFilePath;

	/**
	 * @return the settingsPrefs
	 */
	public final SharedPreferences getSettingsPrefs() {
		// Opened lazily on first call under the name held in AppData.lastError, then cached in the
		// field below.
		if (settingsPrefs == null) {
			settingsPrefs = getApplicationContext().getSharedPreferences(
					AppData.lastError, Context.MODE_PRIVATE);
		}
		return settingsPrefs;
	}

	private SharedPreferences settingsPrefs;

	/**
	 * Kept so onPause can dismiss a tip that is still showing.
	 */
	PopupWindow popupWindow;

	ProgressText progressText;

	/**
	 * 在屏幕底部居中弹出提示
	 */
	static void showPopupTip(DownloadManageWebActivity activity, View parent,
			String text) {
		// Uses the size of the popup_tip_bg bitmap as the tip's size when placing it, so the
		// layout should match that image.
		View popupView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.download_popup_tip, null, true);
		((TextView) popupView.findViewById(R.id.popup_tip_text)).setText(text);
		activity.popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable plus outside-touchable lets a touch outside the tip dismiss it.
		activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		activity.popupWindow.setOutsideTouchable(true);
		Bitmap background = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.popup_tip_bg);
		int tipWidth = background.getWidth();
		int tipHeight = background.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		// Gravity 0 means x and y count from the top-left. For a 1080x1920 screen, a 400x100 tip
		// and an offset of 60: x = (1080-400)/2 = 340 and y = 1920-100-60 = 1760.
		activity.popupWindow.showAtLocation(parent, 0,
				(widthPixels - tipWidth) / 2,
				(int) (heightPixels - tipHeight - activity.getResources()
						.getDimension(R.dimen.popup_tip_bottom_offset)));
		activity.popupWindow.update();
	}

	/**
	 * The positive button is handled by OpenWifiSettingsClickListener; a negative button is added
	 * only when negativeText is non-null and non-empty.
	 */
	private void showConfirmDialog(String title, String msg,
			String positiveText, String negativeText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setTitle(title);
		builder.setPositiveButton(positiveText,
				new OpenWifiSettingsClickListener(this));
		if (negativeText != null && !negativeText.equals("")) {
			builder.setNegativeButton(negativeText,
					new DismissDialogClickListener(this));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 检查下载目录中是否存在已下载完毕的文件
	 */
	private static boolean fileExists(String localFileName) {
		// Looks only for the exact finished name; a partial download exists under the .tmp name
		// and does not count.
		File downloadFile = new File(StoragePaths.appDownloadDir, localFileName);
		return downloadFile.exists();
	}

	/**
	 * 将完成操作的path存入到SharedPreferences中
	 * 
	 * @param donateDownloadFinishUrl
	 */
	public final void saveFinishUrl(String donateDownloadFinishUrl) {
		// Appends with ";" as the separator: a stored "a" plus "b" saves "a;b" and leaves
		// finishUrls as ["a","b"]. An empty stored value saves only the new URL.
		String values = downloadPrefs.getString(finishUrlKey, "");
		if (!values.equals("")) {
			donateDownloadFinishUrl = values + ";" + donateDownloadFinishUrl;
		}
		AppLogger.writeLog("download", "write urls : "
				+ donateDownloadFinishUrl);
		downloadPrefs.edit()
				.putString(finishUrlKey, donateDownloadFinishUrl).commit();
		finishUrls = donateDownloadFinishUrl.split(";");

	}

	@Override
	protected final void initViews() {

		// View lookups must run after setContentView in onCreate, which calls this method
		// afterwards.
		idleLayout = (LinearLayout) findViewById(R.id.download_before_layout);
		progressLayout = (LinearLayout) findViewById(R.id.download_sreen_layout);
		progressText = (ProgressText) findViewById(R.id.progress_text);

		continueLayout = (LinearLayout) findViewById(R.id.continue_manage_web);
		downloadButton = (ImageButton) findViewById(R.id.download_image_button);
		cancelButton = (ImageButton) findViewById(R.id.cancel_image_button);
		shareButton = (ImageButton) findViewById(R.id.share_image_button);

		progressText.setOnClickListener(this);
		continueLayout.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web_view);

		/* 和JavaScript绑定 */
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled first so the page can call the JsBridge methods through the global
		// name "jsb".
		webView.addJavascriptInterface(new JsBridge(this), "jsb");

	}

	@Override
	public void onClick(View v) {

		// Only used for the exists2 check on an extracted zip folder.
		FileUtils util = new FileUtils();

		if (v == downloadButton) {

			// The first matching condition wins. Network restriction comes first, then missing
			// download info, then membership; the IMSI check applies even when uploadType is
			// non-zero.
			if (uploadType == 0 && AppData.ready
					&& AppIdentifier.getAppId(context).equalsIgnoreCase("wifi")) {
				showConfirmDialog(
						getResources().getString(R.string.download_restrict),
						getResources().getString(
								R.string.download_under_limit_network),
						getResources().getString(R.string.settings),
						getResources().getString(R.string.back));
			} else if (intentType == 0 && uploadType == 0) {
				ToastHelper.showToast(context,
						getResources().getString(R.string.no_download_info));
			} else if (uploadType == 0 && !AppData.rechargeFlag
					&& !AppData.musicUser) {
				UiHelper.showAlertDialog(context, 1, getResources()
						.getString(R.string.no_download_right), "\u9a6c\u4e0a\u6210\u4e3a\u4f1a\u5458");
			} else if (StringUtils.isBlank(AppData.imsiNumber)) {
				UiHelper.showAlertDialog(context, 2, getResources()
						.getString(R.string.user_info_incomplete), "\u9a6c\u4e0a\u5b8c\u5584\u4e2a\u4eba\u4fe1\u606f");
			} else {

				// fileName must contain a dot; "pack.zip" gives the folder
				// StoragePaths.appDownloadDir + "pack".
				String zipPath = StoragePaths.appDownloadDir
						+ fileName.substring(0, fileName.lastIndexOf('.'));

				// A finished apk opens in the file manager, an already-extracted zip opens its
				// folder, and a downloaded zip not yet extracted is unzipped with zipListener. A
				// blank URL does nothing; anything else toggles between pause and resume.
				if (fileName.endsWith(".apk") && fileExists(fileName)) {
					UiHelper.openFileManager(DownloadManageWebActivity.this,
							StoragePaths.appDownloadDir + fileName);
				} else if (fileName.endsWith(".zip") && util.exists2(zipPath)) {
					UiHelper.openFileManager(DownloadManageWebActivity.this,
							zipPath);
				} else if (fileName.endsWith(".zip") && fileExists(fileName)) {
					UnzipTask mTask = new UnzipTask(
							DownloadManageWebActivity.this, localFilePath,
							zipPath);
					mTask.setCallback(zipListener);
					mTask.execute("");
				} else if (StringUtils.isBlank(downloadUrl)) {

				} else {

					// A running download is paused; otherwise it is started, or resumed from the
					// temp file.
					if (DownloadManager.isRunning(downloadUrl)) {

						if (uploadType == 0 && tmpFileSize > 0) {
							/**
							 * 统计本次下载流量的大小并上传
							 */
							long amount = downloadPrefs.getLong(downloadUrl
									+ tmpFileSizeFlagSuffix, 0);
							// Bytes fetched this session are the current size minus the size saved
							// at resume, e.g. 5,000,000 - 3,000,000 = 2,000,000. Both the total
							// and this delta go to ReportScoreTask.
							amount = tmpFileSize - amount;
							new ReportScoreTask(DownloadManageWebActivity.this,
									-1).execute(tmpFileSize, amount);
						}

						progressText.setText(getResources().getString(
								R.string.pause_string));
						downloadButton
								.setImageResource(R.drawable.download_screen_start_bg);
						// The button changes to the start image before pausing, so the next click
						// takes the resume branch.
						DownloadManager.pause(downloadUrl);

					} else {

						// Saves the temp file's length at resume (0 if there is none) under url +
						// suffix, so the next pause can compute the delta.
						File currentFile = new File(
								StoragePaths.appDownloadDir + tempFileName);

						if (currentFile.exists()) {
							downloadPrefs
									.edit()
									.putLong(
											downloadUrl
													+ tmpFileSizeFlagSuffix,
											currentFile.length()).commit();
						} else {
							downloadPrefs.edit()
									.putLong(downloadUrl
											+ tmpFileSizeFlagSuffix, 0)
									.commit();
						}

						// Clears the previous session's size so a pause before any new progress
						// reports nothing.
						tmpFileSize = 0;
						progressText.setText("");
						downloadButton
								.setImageResource(R.drawable.download_screen_stop_bg);
						String reference = appId;
						String title = appName;

						/**
						 * 开启下载服务线程进行断点下载
						 */
						DownloadManager.startDownload(1, downloadUrl,
								downloadPrefs, downloadListener, fileName);
						// Binds the same listener instance to this URL; onCreate does the same
						// when it reattaches to a running download.
						DownloadManager.setListener(downloadUrl,
								downloadListener);

						/**
						 * 点击开始下载(断点续传)，提交本次下载流量的刷新记录
						 */
						String donateDownloadFinishUrl = downloadPrefs
								.getString(finishUrlKey, "");
						AppLogger.writeLog("download", "login url1 : "
								+ donateDownloadFinishUrl);
						// One FlowUploadTask runs per stored URL, given its index and the whole
						// array; an empty stored value starts none.
						if (!"".equals(donateDownloadFinishUrl)) {
							finishUrls = donateDownloadFinishUrl
									.split(";");
							for (int finishUrlkey = 0; finishUrlkey < finishUrls.length; finishUrlkey++) {
								AppLogger.writeLog("download",
										"login donateDownloadFinishUrls[i] : "
												+ finishUrls[finishUrlkey]);
								new FlowUploadTask(
										DownloadManageWebActivity.this,
										finishUrls[finishUrlkey],
										finishUrlkey, finishUrls).execute();
							}
						}

					}
				}
			}

		} else if (v == continueLayout) { // 继续操作

			// Repeats the first three checks from the download button. On success it switches to
			// the progress layout and simulates a download click, which reruns every check,
			// including the IMSI one.
			if (uploadType == 0 && AppData.ready
					&& AppIdentifier.getAppId(context).equalsIgnoreCase("wifi")) {
				showConfirmDialog(
						getResources().getString(R.string.download_restrict),
						getResources().getString(
								R.string.download_under_limit_network),
						getResources().getString(R.string.settings),
						getResources().getString(R.string.back));
			} else if (intentType == 0 && uploadType == 0) {
				ToastHelper.showToast(context,
						getResources().getString(R.string.no_download_info));
			} else if (uploadType == 0 && !AppData.rechargeFlag
					&& !AppData.musicUser) {
				UiHelper.showAlertDialog(context, 1, getResources()
						.getString(R.string.no_download_right), "\u9a6c\u4e0a\u6210\u4e3a\u4f1a\u5458");
			} else {
				idleLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				downloadButton.performClick();
			}
		} else if (v == cancelButton) {

			/* 已下载完成时提示再次下载，否则提示取消下载 */
			String showText = progressText.getProgress() == 100 ? "\u786e\u8ba4\u518d\u6b21\u4e0b\u8f7d"
					: "\u786e\u8ba4\u53d6\u6d88\u4e0b\u8f7d";

			// A progress of exactly 100 selects the "download again" wording.
			// ResetDownloadClickListener handles the confirm button, and the negative button only
			// closes the dialog.
			new AlertDialog.Builder(DownloadManageWebActivity.this)
					.setTitle("\u4e0b\u8f7d\u4efb\u52a1\u5c06\u88ab\u53d6\u6d88")
					.setMessage(showText + "\"" + appName + "\"")
					.setPositiveButton("\u786e\u5b9a",
							new ResetDownloadClickListener(this))
					.setNegativeButton("\u53d6\u6d88", null).create().show();
		} else if (v == shareButton) {
			// Looks up the share text by the key "SHARE_DOWNLOAD" each time, then passes it to the
			// share dialog.
			shareContent = ShareConfig.findByTitle("SHARE_DOWNLOAD");
			ShareHelper.showShareDialog(this, shareContent);
		}
	}

	/**
	 * Created with the field initializers, so the same instance is handed to DownloadManager on
	 * every start and reattach.
	 */
	final com.ixranor.music.app.schoolarea.download.core.DownloadListener2 downloadListener = new DownloadListener2(this);

	final com.ixranor.music.app.schoolarea.download.core.DownloadListener2 zipListener = new UnzipListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manage_web_activity);

		// Opened through the application context so the preferences are shared process-wide.
		downloadPrefs = getApplicationContext().getSharedPreferences(
				"package_download", Context.MODE_PRIVATE);
		processPrefs = getApplicationContext().getSharedPreferences(
				"process_pref", Context.MODE_PRIVATE);

		active = true;

		// 获取传值
		Intent intent = getIntent();
		// fileName must be present, because endsWith and substring are called on it.
		if (intent != null) {

			appId = intent.getStringExtra("appId");

			url = intent.getStringExtra("url");

			downloadUrl = intent.getStringExtra("appDownUrl");

			appName = intent.getStringExtra("appName");

			fileName = intent.getStringExtra("fileName");

			intentType = intent.getIntExtra("isgzdx", -1);

			uploadType = intent.getIntExtra("uploadType", 0);

			Log.i(logTag, "oncreate intent notnull appName=" + appName);

			if (fileName.endsWith(".apk")) {
				fileType = 0;
			} else {
				fileType = 1;
			}

			/* 显示标题 */
			UiHelper.showTopTitle(DownloadManageWebActivity.this, appName);

		}

		initViews();

		// The user and app ids are added as a new query string with "?", so url is expected to
		// carry no query of its own.
		if (!StringUtils.isBlank(url)) {
			String result = url;

			webLoader = new WebViewHelper();

			webLoader.loadPage(DownloadManageWebActivity.this, webView, result
					+ "?userId=" + AppData.userId + "&appId=" + appId);

		}

		progressText.setTextColorBlack();

		if (!StringUtils.isBlank(downloadUrl)) {

			if (!downloadUrl.startsWith("http")) {
				downloadUrl = "" + downloadUrl;
			}

			long fileSize = 0;

			// The total size is stored under the download URL itself as the key; 0 means it is
			// unknown.
			fileSize = downloadPrefs.getLong(downloadUrl, 0);

			tempFileName = fileName.substring(0, fileName.lastIndexOf('.'))
					+ "_" + 1 + ".tmp";

			localFilePath = StoragePaths.appDownloadDir + fileName;

			// The three cases are checked in order: a finished file shows complete at 100, a
			// running download reattaches, and a partial file shows paused.
			if (fileExists(fileName)) {

				downloadButton
						.setImageResource(R.drawable.download_screen_complete);
				idleLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);

				if (fileName.endsWith(".apk")) {
					progressText.setText("");
				} else {
					progressText.setText("");
				}

				progressText.setProgress(100);

			} else if (DownloadManager.isRunning(downloadUrl)) {

				// Reattaching the listener lets a download started from an earlier instance keep
				// updating this screen.
				idleLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				progressText.setText("");
				downloadButton
						.setImageResource(R.drawable.download_screen_stop_bg);
				DownloadManager.setListener(downloadUrl, downloadListener);

			} else {

				File localFile = new File(StoragePaths.appDownloadDir,
						tempFileName);

				// Requiring fileSize > 0 avoids dividing by zero. For example, 3,000,000 of
				// 8,000,000 bytes gives 37.5, floored to 37.
				if (localFile.exists() && fileSize > 0) {

					float progress = ((float) localFile.length() / fileSize) * 100;
					idleLayout.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
					progressText.setText(getResources().getString(
							R.string.pause_string));
					downloadButton
							.setImageResource(R.drawable.download_screen_start_bg);

					progressText.setProgress((int) Math.floor(progress));

				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// context is null while paused and restored in onResume.
		context = null;
		active = false;

		// Dismissing the tip here keeps it from staying attached to a window that is no longer in
		// front.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		if (webView != null) {
			webView.requestFocus();
		}
	}
	
	/**
	 * Handler() binds to the looper of the thread that builds the activity, the main thread, so
	 * posted work runs on the UI thread.
	 */
	public Handler uiHandler = new Handler();
}

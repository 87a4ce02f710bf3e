/*
 * Lists the downloadable items of one FlowType and drives their download, progress and donate
 * buttons, keeping per-item state in the "package_download" preferences. onCreate reads the
 * FlowType and gzdxFlag from the intent, resubmits every stored finish URL through
 * OrderSubmitTask, then starts FlowTypeLoadTask. releaseItems builds one row per DownloadItem,
 * setting button text and progress from whether the file exists, is downloading, or has partial
 * data. Finish URLs live in one semicolon-joined preference string mirrored in finishUrls;
 * addFinishUrl appends to it and removeFinishUrl blanks an entry by index.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.device.ApnManager;
import com.ixranor.component.view.LoadingView;
import com.ixranor.common.file.FileUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.club.model.FlowType;
import com.ixranor.music.app.widget.OnScrollStopListener;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.music.app.widget.ScrollViewX;
import com.ixranor.utils.ui.ImageLoaderHelper;
import com.ixranor.utils.ui.UiHelper;

import java.io.File;

public class TrafficStoreDownloadActivity extends com.ixranor.music.app.BaseActivity implements
		AdapterView.OnItemClickListener {
	ScrollViewX scrollView;
	LoadingView loadingDialog;
	Context context = this;
	LinearLayout container;
	Handler handler = new Handler();
	SharedPreferences prefs;
	FlowType downloadData;
	boolean finished = false;

	private boolean pendingFlag = false;
	private boolean cancelFlag = false;
	/**
	 * Status codes compared with the per-item int stored under file name plus size in MB;
	 * releaseItems tests stateDone and writes stateIdle.
	 */
	int stateIdle = 0;
	int stateDownloading = 1;
	int statePaused = 2;
	int stateDone = 3;
	private final String prefsName = "package_download";
	int gzdxFlag = 0;
	private final String finishUrlKey = "donate_download_finish_url";
	/**
	 * Split copy of the finish-URL preference. It stays null until onCreate finds a stored value
	 * or addFinishUrl runs, and its indexes are the ones sent to OrderSubmitTask and taken by
	 * removeFinishUrl.
	 */
	private String[] finishUrls = null;
	int downloadId = -1;
	int retryCount = 1;
	private OnScrollStopListener scrollListener = new TrafficStoreLoadMoreListener(
			this);
	boolean isRunning;

	static void markFinished(TrafficStoreDownloadActivity activity) {
		activity.finished = true;
	}

	// 服务器已记录消耗开始，下载完成后需提交订单
	final void orderSubmit() {
		pendingFlag = true;
	}

	// Shows the network hint dialog when the hint is enabled and the current network is wifi
	static void showDownloadNetworkHint(TrafficStoreDownloadActivity activity) {
		if (AppData.networkHintEnabled
				&& "wifi".equalsIgnoreCase(new ApnManager().getNetworkType(activity.context))) {
			activity.showConfirmDialog(activity.getResources().getString(2131361979),
					activity.getResources().getString(2131362094),
					activity.getResources().getString(2131361980),
					activity.getResources().getString(2131361981), 1);
		}
	}

	/**
	 * Inflates and fills one item row. Progress is cached bytes over expected bytes times 100,
	 * where the expected size is the count stored under the item URL, or size in MB times
	 * 1024*1024 if none is stored. Example: 5 MB expects 5,242,880 bytes, and 2,621,440 cached
	 * gives 50. A cache at or above the expected size leaves progress at 0.
	 */
	final View releaseItems(DownloadItem item) {
		View view = getLayoutInflater().inflate(2130903124, null);
		ImageView imageCover = (ImageView) view
				.findViewById(2131230954);
		imageCover.setOnClickListener(new DownloadItemClickListener(this, item));
		ImageLoaderHelper.getImageLoader(this.context).displayImage(
				item.getImageUrl(), imageCover,
				ImageLoaderHelper.noMemoryCacheOptions());
		((TextView) view.findViewById(2131231064))
				.setText(item.getDownloadCount() + "");
		TextView traffic6StoreItemCount = (TextView) view
				.findViewById(2131231065);
		traffic6StoreItemCount.setText(item.getSizeMb() + "MB");
		((TextView) view.findViewById(2131230764)).setText(item
				.getName());
		Button downloadByIdButton = (Button) view
				.findViewById(2131231069);
		Button donateButton = (Button) view
				.findViewById(2131231070);
		ProgressText progressText = (ProgressText) view
				.findViewById(2131231068);
		progressText.setVisibility(View.GONE);
		FileUtils fileUtils = new FileUtils();
		String dirPath = StoragePaths.appDownloadDir
				+ item.getFileName();
		boolean b_exists = FileUtils.exists2(dirPath);
		// Reopens the same preference file that initViews opened, once per row.
		this.prefs = this.getApplicationContext().getSharedPreferences(
				"package_download", 0);
		long fileSize = this.prefs.getLong(item.getUrl(), 0);
		if (fileSize == 0) {
			fileSize = item.getSizeMb() * 1024l * 1024l;
		}
		Long cacheSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir,
				item.getFileName());
		float progress = 0.0F;
		if ((fileSize > 0) && (fileSize - cacheSize > 0)) {
			progress = cacheSize.floatValue() / fileSize * 100;
			item.setProgress(progress);
		}

		// 下载进度显示
		DownloadProgressCallback dpCallback = new DownloadProgressCallback(this,
				progressText, item, donateButton, downloadByIdButton, fileUtils);

		// Only a download that is already running gets this row's progress callback, so a rebuilt
		// row keeps receiving its progress.
		if ((DownloadManager.isRunning(item.getUrl())))
			DownloadManager.setListener(item.getUrl(), dpCallback);
		DownloadButtonClickListener dcListener = new DownloadButtonClickListener(
				this, item, fileUtils, donateButton, downloadByIdButton,
				progressText);
		ZipDownloadCallback zipCallback = new ZipDownloadCallback(this,
				donateButton, dirPath);

		DownloadButtonListener downloadButtonListener = new DownloadButtonListener(
				this, item, downloadByIdButton, progressText, dirPath,
				zipCallback, dpCallback);
		// The key is the file name followed by the size in MB, so "a.zip" at 5 MB reads "a.zip5";
		// -1 means no status is stored.
		int i_downloadStatus = this.prefs.getInt(
				item.getFileName() + item.getSizeMb(),
				-1);
		downloadByIdButton.setOnClickListener(downloadButtonListener);
		donateButton.setOnClickListener(dcListener);

		// 文件是否存在
		if (b_exists) {
			// Cuts at the first '.' to get the extracted path. A name without a '.' is used
			// whole.
			int index = item.getFileName().indexOf(".");
			dirPath = StoragePaths.appDownloadDir
					+ (index < 0 ? item.getFileName() : item.getFileName().substring(0, index));
			File fi = new File(dirPath);
			progressText.setVisibility(View.VISIBLE);
			// Both branches show full progress and the same button text. Only the branch where the
			// extracted path is missing sets the listener again and makes the download button
			// visible.
			if (fi.exists()) {
				progressText.setProgress(100);
				item.setProgress(100);
				downloadByIdButton.setText(this.getResources().getString(
						2131361999));
				donateButton.setVisibility(View.VISIBLE);
			} else {
				downloadByIdButton.setText(this.getResources().getString(
						2131361999));
				progressText.setProgress(100);
				item.setProgress(100);
				downloadByIdButton.setOnClickListener(downloadButtonListener);
				downloadByIdButton.setVisibility(View.VISIBLE);
				donateButton.setVisibility(View.VISIBLE);
			}
		} else { // 不存在下载项
			if (DownloadManager.isRunning(item.getUrl())) {
				downloadByIdButton.setText(getResources().getString(
						2131361995));
				progressText.setVisibility(View.VISIBLE);
				progressText.clearText();
				progressText.setProgress((int) progress);
			} else { // 不存在于下载列表中
				if (DownloadManager.isActive(item.getUrl()) || (progress > 0.0F)) { // 已存在下载池中
																					// 或大于0%
					progressText.setVisibility(View.VISIBLE);
					// A queued or partial row not marked done keeps its progress and returns
					// early. A row marked done has its leftover _1.tmp part deleted and its status
					// reset to stateIdle, and then its progress is hidden.
					if (i_downloadStatus != stateDone) {
						downloadByIdButton.setVisibility(View.VISIBLE);
						downloadByIdButton.setText(getResources().getString(
								2131361996));
						progressText.setProgress((int) progress);
						return view;
					}
					int i2 = item.getFileName().indexOf(".");
					String basePath = StoragePaths.appDownloadDir
							+ item.getFileName().substring(0, i2);
					boolean exs_1 = FileUtils.exists2(basePath + "_1.tmp");
					if (exs_1) {
						new File(basePath + "_1.tmp").delete(); // 删除缓存文件
						this.prefs
								.edit()
								.putInt(item.getFileName() + item.getSizeMb(),
										stateIdle).commit(); // 重置为0
					}
					progressText.setVisibility(View.GONE);
				}
				downloadByIdButton.setVisibility(View.VISIBLE);
				downloadByIdButton.setText(getResources().getString(
						2131361998));
			}
		}

		return view;
	}

	/**
	 * With a single URL it clears the preference whatever the index. Otherwise it blanks that slot
	 * and rewrites the preference from the non-blank entries: [a,b,c] minus 1 stores "a;c".
	 * Removing the last entry stores "a;b;", and String.split drops the trailing empty part when
	 * it is read back. A negative index with several entries changes nothing.
	 */
	public final void removeFinishUrl(int index) {
		if (this.finishUrls.length == 1) {
			this.prefs.edit().putString("donate_download_finish_url", "")
					.commit();
			this.finishUrls[0] = "";
		} else {
			if (index >= 0) {
				this.finishUrls[index] = "";
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < this.finishUrls.length; ++i) {
					if (!finishUrls[i].equals("")) {
						if (i == this.finishUrls.length - 1) {
							sb.append(finishUrls[i]);
						} else {
							sb.append(finishUrls[i] + ";");
						}
					}
				}
				this.prefs.edit().putString("donate_download_finish_url", sb.toString()).commit();
			}
		}
	}

	/**
	 * Appends &sendType=1 to the new URL and joins it onto any stored value with ';'. It then
	 * re-splits the whole value into finishUrls, so indexes follow the stored order. Example: with
	 * "u1" stored, adding "u2" stores "u1;u2&sendType=1".
	 */
	public final void addFinishUrl(String url) {
		url = url + "&sendType=1";
		String currentUrls = this.prefs.getString("donate_download_finish_url",
				"");
		if (!currentUrls.equals("")) {
			url = currentUrls + ";" + url;
		}
		this.prefs.edit().putString("donate_download_finish_url", url).commit();
		this.finishUrls = url.split(";");
	}

	/**
	 * The negative button is added only when selectButton is non-null and non-empty. pos goes to
	 * DownloadDialogClickListener together with this activity.
	 */
	protected final void showConfirmDialog(String title, String message,
			String confirmButton, String selectButton, int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(title);
		builder.setPositiveButton(confirmButton,
				new DownloadDialogClickListener(this, pos));
		if ((selectButton != null) && (!selectButton.equals(""))) {
			builder.setNegativeButton(selectButton,
					new DismissDialogClickListener(this));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Deletes a plain file, or a directory's contents depth first and then the directory itself.
	 * It returns true on every path, whatever File.delete reports.
	 */
	public final boolean deleteRecursively(String path) {
		File file = new File(path);
		boolean flag = true;
		if (!file.isDirectory()) {
			file.delete();
			return flag;
		} else if (file.isDirectory()) {
			String str[] = file.list();
			for (int i = 0; i < str.length; i++) {
				File temp = new File(path + "/" + str[i]);
				if (!temp.isDirectory()) {
					temp.delete();
				} else if (temp.isDirectory()) {
					deleteRecursively(path + "/" + str[i]);
				}
			}
			file.delete();
		}
		return true;
	}

	@Override
	protected final void initViews() {
		scrollView = (ScrollViewX) findViewById(2131231062);
		UiHelper.showTopTitle(this, getResources().getString(
				2131362168));
		container = (LinearLayout) findViewById(2131231063);
		// The preferences must be opened here before onCreate reads the stored finish URLs, so
		// initViews has to run first.
		this.prefs = this.getApplicationContext().getSharedPreferences(
				this.prefsName, 0);
		loadingDialog = new LoadingView(this, true);
		loadingDialog.hide();
		this.scrollView.setScrollListener(this.scrollListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903122);
		initViews();
		Intent myintent = getIntent();
		if (myintent != null) {
			// The download_data_type extra supplies the FlowType, and its type id becomes
			// downloadId.
			downloadData = ((FlowType) myintent
					.getSerializableExtra("download_data_type"));
			downloadId = downloadData.getTypeId();
			gzdxFlag = myintent.getIntExtra("isgzdx", 0);
			String finishUrls1 = this.prefs.getString("donate_download_finish_url", "");
			if (!"".equals(finishUrls1)) {
				this.finishUrls = finishUrls1.split(";");
				for (int index = 0; index < this.finishUrls.length; ++index) {
					// Each stored URL is submitted with its array index as a string, the same
					// indexing that removeFinishUrl takes.
					new OrderSubmitTask(this).execute(this.finishUrls[index], index + "");
				}
			}
			retryCount = 1;
			FlowTypeLoadTask task = new FlowTypeLoadTask(this);
			task.execute(downloadData);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Opens the detail screen with the tapped DownloadItem under the download_item extra.
		DownloadItem item = (DownloadItem) arg0.getAdapter().getItem(position);
		Intent intent1 = new Intent();
		intent1.putExtra("download_item", item);
		intent1.setClass(TrafficStoreDownloadActivity.this.context,
				TrafficStoreDownloadDetailActivity.class);
		startActivity(intent1);

	}
}

/*
 * Shows a banner, a fixed HTML description and the download state of one client package, then
 * wires click handlers for starting, resuming or opening it. onStart builds a DownloadTask whose
 * file name is the last path segment of its URL, and picks one of four UI states in order: package
 * installed, downloaded file present, download running, download partial or active; otherwise only
 * the download button is shown. Progress is the bytes already on disk against the total size
 * stored in SharedPreferences under the URL.
 */
package com.ixranor.music.app.schoolarea;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.installer.AppInstaller;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

public class DownloadClient extends Activity {
	ImageView banner = null;
	TextView description = null;
	Button downloadButton = null;
	ProgressWithText downloadProgress = null;
	ProgressWithText unzipProgress = null;
	Handler handler = new Handler();
	SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_client);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the first, which follows onStart.
		AppInstaller.startPendingChecker();
	}

	@Override
	protected void onStart() {
		super.onStart();

		this.preferences = getApplicationContext().getSharedPreferences(
				"package_download", 0);
		Bitmap banner = BitmapFactory.decodeResource(getResources(),
				R.drawable.client_download_banner);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		this.banner = ((ImageView) findViewById(R.id.client_download_banner));
		// Scales the banner's height to keep the bitmap's aspect ratio at full screen width; for a
		// 720px screen and a 480x160 bitmap the height is 720*160/480 = 240. Multiplying by 1.0D
		// first makes the arithmetic double.
		this.banner.getLayoutParams().height = ((int) (1.0D * width
				* banner.getHeight() / banner.getWidth()));

		this.description = ((TextView) findViewById(R.id.client_download_description));
		this.description
				.setText(Html
						.fromHtml("<font color=\"#a15f06\">“翼”鸣惊人</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#447692\">星海通讯校园K歌大赛开始啦！</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#447692\">活动内容：</font><font color=\"#000000\">参赛者使用“麦唱”K歌并上传作品，票数高者胜，</font><font color=\"red\">免费报名即送礼品。</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#447692\">报名方式：</font><font color=\"#000000\">用户下载“麦唱”客户端，进入比赛专区即可参与活动报名。</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#447692\">活动奖品：</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#000000\">1、一等奖获价值3500元ipad mini，二三等奖分别获价值2000元品牌手机！<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、前十名提供个人音乐专辑制作！<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;3、凡报名参赛即送30M流量！<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;4、万元礼品：品牌耳机、麦克风、个性彩铃、电影券周周送！<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font><font color=\"#447692\">活动时间：</font><font color=\"#000000\">2013年3月4日-3月31日</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"red\">活动详情请登录”麦唱“客户端查看。</font>"));
		this.downloadButton = ((Button) findViewById(R.id.client_download_button));
		// Hidden until the state checks below decide that nothing is downloaded, installed or in
		// progress.
		this.downloadButton.setVisibility(View.GONE);

		final DownloadTask task = new DownloadTask("", "client","detail", "size",
				// the client's file is on the app's server: client_package is its path there
				System.getProperty("music.api.host", "https://www.musicclub.example:9443/client") + getApplicationContext().getResources().getString(R.string.client_package), getApplicationContext().getResources().getString(R.string.client_package_name));

		this.downloadProgress = ((ProgressWithText) findViewById(R.id.client_download_progress));
		this.downloadProgress.setVisibility(View.GONE);
		this.downloadProgress.setLabel(getResources().getString(
				R.string.download_waiting));

		this.unzipProgress = ((ProgressWithText) findViewById(R.id.client_unzip_progress));
		this.unzipProgress.setVisibility(View.GONE);

		FileUtils file = new FileUtils();
		// The expected local file is the download directory plus the URL's last path segment, so a
		// URL ending in /pkg.apk gives pkg.apk.
		boolean isFileExist = file.exists2(StoragePaths.appDownloadDir
				+ task.getUrl().substring(
						task.getUrl().lastIndexOf("/") + 1));

		this.preferences = getApplicationContext().getSharedPreferences(
				"package_download", 0);
		float percent = 0.0F;
		// Total size saved under the URL key; 0 when the key is absent.
		Long total = this.preferences.getLong(task.getUrl(), 0L);
		Long progress = FileUtil.getPartsSize(
						StoragePaths.appDownloadDir, task.getUrl()
								.substring(task.getUrl().lastIndexOf("/") + 1));
		// Percent is set only for an unfinished download with a known total: 3 MB of 12 MB on disk
		// gives 3/12*100 = 25. A complete or oversize part set leaves it at 0.
		if ((total.longValue() > 0L) && (total.longValue() - progress.longValue() > 0L)) {
			percent = (float) progress.longValue() / total.longValue() * 100.0F;
			task.setProgress(percent);
		}

		boolean appInstalled = AppInstaller.isInstalled(task.getPackageName());

		// The checks run in priority order, so an installed package shows as installed even if its
		// file or a download is still present.
		if (appInstalled) {
			this.downloadProgress.setVisibility(View.VISIBLE);
			this.downloadProgress.setLabel(getResources().getString(
					R.string.download_install));
			this.downloadProgress.setProgress(100);
			percent = 100.0F;
			task.setProgress(percent);
		} else if (isFileExist) {
			this.downloadProgress.setVisibility(View.VISIBLE);
			this.downloadProgress.setLabel(getResources().getString(
					R.string.download_installform));
			this.downloadProgress.setProgress(100);
			percent = 100.0F;
			task.setProgress(percent);
		} else if (DownloadManager.isRunning(task.getUrl())) {
			this.downloadProgress.setVisibility(View.VISIBLE);
			this.downloadProgress.setLabel(getResources().getString(
					R.string.download_downloading));
			this.downloadProgress.setProgress((int) percent);
		} else if ((DownloadManager.isActive(task.getUrl())) || (percent > 0.0F)) {
			this.unzipProgress.setVisibility(View.VISIBLE);
			this.unzipProgress.setLabel(getResources().getString(
					R.string.download_restart));
			this.unzipProgress.setProgress((int) percent);
		} else {
			this.downloadButton.setVisibility(View.VISIBLE);
		}

		final DownloadListener2 listener = new DownloadListener2(DownloadClient.this,task);
		// A download already running is given this activity's listener so its progress updates
		// these views.
		if (DownloadManager.isRunning(task.getUrl())) {
			DownloadManager.setListener(task.getUrl(), listener);
		}

		final boolean isInstalledLocalVar = appInstalled;

		// Each of the three views gets its own click handler sharing the task and listener; the
		// open handler also gets whether the package was installed when onStart ran.
		this.downloadButton.setOnClickListener(new RetryClickListener(DownloadClient.this,task,listener));
		
		this.downloadProgress.setOnClickListener(new OpenFileClickListener(DownloadClient.this, task, listener,
						isInstalledLocalVar));

		this.unzipProgress.setOnClickListener(new ResumeClickListener(DownloadClient.this,task,listener));
	}
}

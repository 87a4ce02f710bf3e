package com.ixranor.music.app.category;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.scheduler.PollingTimer;
import com.ixranor.common.log.Logger;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.DownloadTask;
import com.ixranor.utils.ui.FlipperImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 3G讲堂详情：按讲座编号（intent的"state"，见ClassMain/TianYiMain）下载图片组（类型10另有8段音频）到
 * <存储目录>/club/，再逐帧播放图片；左右滑动翻页，类型10随音频翻页。
 */
public class ClassDetailFlipper extends BaseActivity {
	/** 每帧的间隔（毫秒） */
	private static final long FRAME_PERIOD = 500L;
	/**
	 * 每个讲座编号的图片数和页数，与ClassDetailPages.fetchData里各编号的分段一致
	 * （下标为编号，0表示没有这个编号）。
	 */
	private static final int[] PIC_COUNTS = {0, 10, 12, 8, 8, 8, 8, 8, 6, 10, 32, 12, 0, 0, 3, 3, 4, 3, 4, 4};
	private static final int[] PAGE_COUNTS = {0, 5, 6, 4, 4, 4, 4, 4, 6, 5, 7, 6, 0, 0, 3, 3, 4, 3, 4, 4};

	int pageType;
	ClassDetailPages pages;
	/** 当前播放的音频序号（o1.mp3为1），0表示没有在播放 */
	int playCount = 0;
	boolean flagChecked = false;
	boolean secondFlagChecked = false;
	FlipperImageView imageView;
	LoadingView loadingView;
	private int flagId;
	private int secondFlagId;
	private String prefix;
	private String extension;
	private PollingTimer timer;
	private boolean playing = false;
	private MediaPlayer player;
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_detail_flipper);
		pageType = getIntent().getIntExtra("state", 0);
		if (pageType <= 0 || pageType >= PIC_COUNTS.length || PIC_COUNTS[pageType] == 0) {
			finish();
			return;
		}
		flagId = pageType;
		secondFlagId = pageType;
		initViews();
		ActivityStack.addActivity(this);
		// 类型10是带音频的讲座，文件名带"anim"时DownloadTask会同时下载8段音频
		String name = pageType == 10 ? "anim" + pageType + "_" : "pic" + pageType + "_";
		new DownloadTask(this, name, ".jpg", PIC_COUNTS[pageType]).execute(new Object[] {});
	}

	@Override
	protected final void initViews() {
		imageView = (FlipperImageView) findViewById(R.id.flipper);
		imageView.setFlipper(this);
		loadingView = new LoadingView(this);
		((ViewGroup) findViewById(R.id.flipperLayout)).addView(loadingView.getRootView());
		loadingView.hide();
		player = new MediaPlayer();
		player.setOnCompletionListener(new FlipCompletionListener(this));
	}

	/**
	 * DownloadTask创建时传入的文件名前缀和扩展名
	 */
	public final void initResources(String prefix, String extension) {
		this.prefix = prefix;
		this.extension = extension;
	}

	/**
	 * 资源下载完成：开始逐帧播放
	 */
	public final void onResourcesReady() {
		if (isFinishing()) {
			return;
		}
		int count = PIC_COUNTS[pageType];
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			paths[i] = AppEnvironment.getStorageDir() + "/club/pic/" + prefix
					+ (i < 10 ? "0" + i : String.valueOf(i)) + extension;
		}
		pages = new ClassDetailPages(this, paths, PAGE_COUNTS[pageType]);
		timer = new PollingTimer(FRAME_PERIOD, TimeUnit.MILLISECONDS, pages);
		startShow();
		if (pageType == 10) {
			playCurrentPage();
		}
		new ResourceLoadTask(this, pageType).execute(new Object[] {});
	}

	private void startShow() {
		playing = true;
		loadingView.showLoading();
		timer.restart();
	}

	/**
	 * 每帧结果到达时调用：上一帧已播完最后一页（加载框已被隐藏）时停止计时器
	 */
	final void onLoadResult() {
		if (playing && loadingView.getRootView().getVisibility() != View.VISIBLE) {
			playing = false;
			timer.stop();
		}
	}

	/**
	 * 播放当前页的音频：第一次播放o1.mp3，之后第n页（从0起）播放o(n+2).mp3
	 */
	final void playCurrentPage() {
		if (pages == null || player == null) {
			return;
		}
		if (!playing) {
			startShow();
		}
		playCount = playCount == 0 ? 1 : pages.getCurrentPage() + 2;
		String path = AppEnvironment.getStorageDir() + "/club/mp3/o" + playCount + ".mp3";
		paused = false;
		try {
			player.reset();
			if (new File(path).exists()) {
				player.setDataSource(path);
				player.prepare();
				player.start();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public final void nextPage() {
		if (pages != null && pages.hasNext()) {
			pages.nextPage();
			if (!playing) {
				startShow();
			}
		}
	}

	public final void previousPage() {
		if (pages != null && pages.hasPrevious()) {
			pages.previousPage();
			if (!playing) {
				startShow();
			}
		}
	}

	/**
	 * 往回翻页后播放该页的音频
	 */
	static void onPageBack(ClassDetailFlipper flipper) {
		if (flipper.playCount > 0) {
			flipper.playCurrentPage();
		}
	}

	/**
	 * 播完后点击图片：从头重播；重播时检查第二个标记
	 */
	static void onImageTouch(ClassDetailFlipper flipper) {
		if (flipper.playing || flipper.pages == null) {
			return;
		}
		flipper.pages.reset();
		flipper.startShow();
		if (flipper.pageType == 10) {
			flipper.playCount = 0;
			flipper.playCurrentPage();
		}
		if (!flipper.secondFlagChecked) {
			new SecondFlagCheckTask(flipper).execute(new Object[] {});
		}
	}

	static int getFlagId(ClassDetailFlipper flipper) {
		return flipper.flagId;
	}

	static int getSecondFlagId(ClassDetailFlipper flipper) {
		return flipper.secondFlagId;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null && paused) {
			paused = false;
			player.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playCount = 0;
		if (timer != null) {
			timer.stop();
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
}

/*
 * Banner view for home-page ads. The constructor inflates the scroller and dot indicator, hides
 * itself, and builds a Handler wired to AdsHandler plus a single-thread executor. startAds records
 * the ad type and runs AdsLoader on that executor; the loader fills the package-visible fields and
 * posts message 1, and AdsHandler then builds the pages. Detaching from the window shuts the
 * executor down, and the next startAds creates a fresh one.
 */
package com.ixranor.component.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixranor.music.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告内容区
 * 
 */
public class AdsLayout extends RelativeLayout {

	int adType;

	/**
	 * Holds the auto-scroll interval in milliseconds set by flipperTime; zero disables auto
	 * scrolling.
	 */
	int startPosition;

	/**
	 * 图像高度
	 */
	int imageHeight;

	/**
	 * 广告数量
	 */
	int adCount;

	/**
	 * 是否为电信用户
	 */
	boolean telecomUser;

	/**
	 * 是否为流量会员
	 */
	boolean showAds;

	/**
	 * 广告列表
	 */
	List adList;

	Handler handler;

	/**
	 * 是否包含页码控制
	 */
	boolean showPageControl = false;

	ImageScrollView imageScroll = null;

	private ExecutorService executor = null;

	PageControlView pageControl = null;

	private Runnable autoScrollTask = new AdsLoader(this);

	public AdsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The banner height read from a dimension resource is handed to AdsHandler, which applies
		// it after each load.
		int height = context.getResources().getDimensionPixelSize(R.dimen.cw_node_banner_height);
		adList = null;
		// A Handler built with only a callback binds to the looper of the thread running this
		// constructor.
		handler = new Handler(new AdsHandler(this, height));
		executor = Executors.newSingleThreadExecutor();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_page_layout, this);
		imageScroll = (ImageScrollView) findViewById(R.id.android_image_scroll_view);
		imageScroll.setHandler(handler);
		pageControl = (PageControlView) findViewById(R.id.android_page_control_view);
		setVisibility(View.GONE);
		// showPageControl is still false here, so the indicator always starts hidden until
		// setShowPageControl runs.
		if (!showPageControl) {
			pageControl.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示页码
	 */
	public void setShowPageControl(boolean show) {
		showPageControl = show;
		pageControl.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 在后台加载 type 类广告，加载完后显示
	 */
	public void startAds(int type) {
		adType = type;
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		// Each call queues another full load; the single thread runs them one after another.
		executor.execute(autoScrollTask);
	}

	/**
	 * 自动翻页间隔(毫秒)，多于一条广告时生效
	 */
	public void flipperTime(int millis) {
		startPosition = millis;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		executor.shutdown();
	}
}

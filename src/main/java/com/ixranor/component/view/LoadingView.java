/*
 * Wraps a layout that shows one of four states (loading, content, empty or error), switching
 * between them by setting the visibility of the root and its panels. The Activity constructor
 * either uses the activity's own root_layout or inflates main_with_progressbar, and then hides the
 * root. The Context constructor always inflates and leaves the root as inflated. Both make the
 * frame animation loop and register a pre-draw listener that starts it. Callers add the view from
 * getRootView to their hierarchy. After release, the show methods and setRetryListener must not be
 * called, because the panel references are null.
 */
package com.ixranor.component.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.music.R;

/**
 * 加载内容显示视图
 * 
 */
public final class LoadingView {

	/**
	 * 加载中
	 */
	private LinearLayout progressLayout;

	/**
	 * 空内容
	 */
	private LinearLayout emptyLayout;

	/**
	 * 重试按钮
	 */
	private Button retryButton;

	private LinearLayout contentLayout;

	private LinearLayout rootLayout;

	private ImageView animImage;

	/**
	 * Package-visible so the pre-draw starters can start it.
	 */
	AnimationDrawable animation;

	/**
	 * 初始化加载视图
	 * 
	 * @param activity
	 * @param mainTab
	 */
	public LoadingView(Activity activity, boolean mainTab) {

		if (mainTab) {
			rootLayout = (LinearLayout) activity.findViewById(R.id.root_layout);
		} else {
			LayoutInflater inflater = LayoutInflater.from(activity);
			rootLayout = (LinearLayout) inflater.inflate(R.layout.main_with_progressbar, null);
		}
		progressLayout = (LinearLayout) rootLayout.findViewById(R.id.progress_layout);
		animImage = (ImageView) rootLayout.findViewById(R.id.progress_anim_image);
		// The loading resource must yield an AnimationDrawable background, or the cast below
		// fails.
		animImage.setBackgroundResource(R.anim.loading);

		animation = (AnimationDrawable) animImage.getBackground();
		animation.setOneShot(false);
		animImage.getViewTreeObserver().addOnPreDrawListener(new ActivityLoadingStarter(this));
		contentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);
		retryButton = (Button) rootLayout.findViewById(R.id.error_layout_btn);
		emptyLayout = (LinearLayout) rootLayout.findViewById(R.id.data_empty_layout);

		hide();
	}

	public LoadingView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.main_with_progressbar, null);
		progressLayout = (LinearLayout) rootLayout.findViewById(R.id.progress_layout);
		animImage = (ImageView) rootLayout.findViewById(R.id.progress_anim_image);
		animImage.setBackgroundResource(R.anim.loading);

		animation = (AnimationDrawable) animImage.getBackground();
		animation.setOneShot(false);

		animImage.getViewTreeObserver().addOnPreDrawListener(new ContextLoadingStarter(this));

		contentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);
		retryButton = (Button) rootLayout.findViewById(R.id.error_layout_btn);
		emptyLayout = (LinearLayout) rootLayout.findViewById(R.id.data_empty_layout);
	}

	public final void hide() {
		rootLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置刷新重试按钮监听器
	 * 
	 * @param listener
	 */
	public final void setRetryListener(View.OnClickListener listener) {
		retryButton.setOnClickListener(listener);
	}

	/**
	 * 显示内容
	 */
	public final void showContent() {
		rootLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示加载
	 */
	public final void showLoading() {
		rootLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示空内容
	 */
	public final void showEmpty() {
		rootLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载失败（空内容与重试按钮）
	 */
	public final void showError() {
		showEmpty();
		// No other show method hides the retry button, so once showError has run, a later
		// showEmpty still shows it.
		retryButton.setVisibility(View.VISIBLE);
	}

	public final LinearLayout getRootView() {
		return rootLayout;
	}

	public final void release() {
		// animImage and animation are not cleared and stay referenced.
		rootLayout = null;
		contentLayout = null;
		progressLayout = null;
		emptyLayout = null;
		retryButton = null;
	}
}

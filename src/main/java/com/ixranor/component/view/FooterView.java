package com.ixranor.component.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.music.R;

/**
 * 列表底部的加载状态：加载中，加载失败(点击重新加载)，无数据
 */
public class FooterView {
	private View footer;
	private View loadingLayout;
	private View reloadLayout;
	private View nodataLayout;
	private View reloadButton;

	/**
	 * mainTab 为 true 时使用界面中的 footer_root_layout，否则新建一个底部视图（由 getFooter 取得）
	 */
	public FooterView(Activity activity, boolean mainTab) {
		if (mainTab) {
			footer = activity.findViewById(R.id.footer_root_layout);
			loadingLayout = footer.findViewById(R.id.footer_loading_layout);
			reloadLayout = footer.findViewById(R.id.footer_reload_layout);
			reloadButton = footer.findViewById(R.id.footer_reload);
			nodataLayout = footer.findViewById(R.id.footer_nodata_layout);
		} else {
			build(activity);
		}
		hide();
	}

	public FooterView(Context context) {
		build(context);
		hide();
	}

	private void build(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setId(R.id.footer_root_layout);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		LinearLayout loading = new LinearLayout(context);
		loading.setId(R.id.footer_loading_layout);
		loading.setGravity(Gravity.CENTER);
		loading.addView(new ProgressBar(context));
		root.addView(loading);

		LinearLayout reload = new LinearLayout(context);
		reload.setId(R.id.footer_reload_layout);
		reload.setGravity(Gravity.CENTER);
		TextView reloadText = new TextView(context);
		reloadText.setId(R.id.footer_reload_text);
		reloadText.setText(R.string.loading_data_error);
		reload.addView(reloadText);
		Button button = new Button(context);
		button.setId(R.id.footer_reload);
		button.setText("重新加载");
		reload.addView(button);
		root.addView(reload);

		LinearLayout nodata = new LinearLayout(context);
		nodata.setId(R.id.footer_nodata_layout);
		nodata.setGravity(Gravity.CENTER);
		TextView nodataText = new TextView(context);
		nodataText.setId(R.id.footer_nodata_text);
		nodataText.setText(R.string.app_nodata);
		nodata.addView(nodataText);
		root.addView(nodata);

		footer = root;
		loadingLayout = loading;
		reloadLayout = reload;
		reloadButton = button;
		nodataLayout = nodata;
	}

	public View getFooter() {
		return footer;
	}

	public void setReloadButtonListener(View.OnClickListener listener) {
		reloadButton.setOnClickListener(listener);
	}

	private void show(View state) {
		footer.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(state == loadingLayout ? View.VISIBLE : View.GONE);
		reloadLayout.setVisibility(state == reloadLayout ? View.VISIBLE : View.GONE);
		nodataLayout.setVisibility(state == nodataLayout ? View.VISIBLE : View.GONE);
	}

	public void showLoading() {
		show(loadingLayout);
	}

	/** 加载失败，显示重新加载按钮 */
	public void showReload() {
		show(reloadLayout);
	}

	public void showNoData() {
		show(nodataLayout);
	}

	public void hide() {
		footer.setVisibility(View.GONE);
	}
}

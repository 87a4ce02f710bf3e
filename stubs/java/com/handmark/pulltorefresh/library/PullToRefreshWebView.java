/*
 * Stand-in for the PullToRefresh library's PullToRefreshWebView (not served by a registry), called
 * members only: a WebView under a header; tapping the header asks for a refresh, and
 * onRefreshComplete puts the header back. No drag gesture.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshWebView extends LinearLayout implements View.OnClickListener {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshWebView view);
	}

	private final TextView header;
	private final WebView webView;
	private OnRefreshListener listener;

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setPadding(8, 8, 8, 8);
		header.setText("点击刷新");
		header.setOnClickListener(this);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getRefreshableView() {
		return webView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
		header.setVisibility(listener == null ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			header.setText("正在刷新...");
			listener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		header.setText("点击刷新");
	}
}

/*
 * Clickable span that SmileyTextHelper places over each URL in displayed text. It removes the
 * default underline and routes a click according to the URL's query parameters.
 */
package com.ixranor.utils.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixranor.component.view.SpanedTextView;
import com.ixranor.a.util.StringUtils;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.music.MusicApp;

/**
 * Click event span of link
 * 
 */
final class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
	private String url;
	final SmileyTextHelper owner;

	/**
	 * Constructor
	 */
	LinkClickSpan(SmileyTextHelper helper, String url) {
		this.owner = helper;
		this.url = url;
	}

	@Override
	public final void onClick(View widget) {
		// A SpanedTextView remembers that a click was handled. If that is already set, this click
		// returns at once; otherwise it sets it before navigating.
		if (widget instanceof SpanedTextView) {
			if (((SpanedTextView) widget).isClickHandled()) {
				return;
			}
			((SpanedTextView) widget).setClickHandled();
		}

		Uri uri = Uri.parse(url);
		if (uri != null) {
			// A system value of 1 opens the link held in the url query parameter through
			// IntentHelper, using the owner's context.
			if (StringUtils.parseIntOrZero(uri.getQueryParameter("system")) == 1) {
				IntentHelper.getInstance();
				IntentHelper.openUrl(uri.getQueryParameter("url"), owner.context);
			} else if (StringUtils.parseIntOrZero(uri.getQueryParameter("app")) == 1) {
				MusicApp.startAppWall(owner.context);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				owner.context.startActivity(Intent.createChooser(intent, "Choose"));
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			owner.context.startActivity(Intent.createChooser(intent, "Choose"));
		}
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// Only the underline is turned off. The orange colour comes from the ForegroundColorSpan
		// that SmileyTextHelper puts on the same range.
		ds.setUnderlineText(false);
	}
}

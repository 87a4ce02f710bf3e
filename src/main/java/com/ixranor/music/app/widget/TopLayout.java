/*
 * Title bar that inflates back, title and home buttons. Back finishes the hosting activity. Home
 * finishes the MainGroup held by MusicApp, starts a fresh MainGroup, and finishes the current
 * activity. The context must be an Activity and its application a MusicApp, or the casts throw.
 */
package com.ixranor.music.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.MainGroup;

public class TopLayout extends LinearLayout implements OnClickListener {

	private Button backButton;
	
	/**
	 * Shows text only; no click listener is attached to it.
	 */
	private Button titleButton;
	private Button homeButton;

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TopLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trafficbank_top_bar, this);
		backButton = (Button) findViewById(R.id.back_btn);
		titleButton = (Button) findViewById(R.id.custom_btn);
		homeButton = (Button) findViewById(R.id.home_btn);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	public final void setTitle(String title) {
		// Guards against the title button not being found in the inflated layout.
		if (titleButton != null)
			titleButton.setText(title);
	}

	@Override
	public void onClick(View view) {
		// The intent is used only by the home branch.
		Intent intent = new Intent();
		if (view == backButton) {
			((Activity) getContext()).finish();
		} else if (view == homeButton) {
			MusicApp app = (MusicApp) ((Activity) getContext()).getApplication();
			// The existing MainGroup, if there is one, is finished before the new one is started.
			if(app.getMainGroup() !=null){
				app.getMainGroup().finish();
			}
			intent.setClass(getContext(), MainGroup.class);
			// Started without intent flags, from the activity context.
			getContext().startActivity(intent);
			((Activity) getContext()).finish();
		}
	}
}

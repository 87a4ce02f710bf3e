/*
 * Shows a net-member rights page: a cover image, a description header, content laid out by a
 * MyLinearLayout fed from RightsPacketAdapter, and a LoadingView. onCreate sets the layout, starts
 * a PlayTask, finds the views and starts a NetMemberLoadTask. The static showDescription adds HTML
 * text below the header, or hides the header when there is no text.
 */
package com.ixranor.music.app.memberrights;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

public class NetMember extends ScrollLoadDataActivity {
	ImageView coverImage = null;
	LoadingView loadingView = null;
	LinearLayout contentLayout = null;
	TextView descText = null;
	RightsPacketAdapter contentCallback = null;
	MyLinearLayout rootLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_rights);
		new PlayTask().execute(new Integer[]{Integer.valueOf(151)});
		initViews();
		loadNextPage();
	}

	// Shows the HTML description below the header, or hides the header when there is none.
	static void showDescription(NetMember member, String html) {
		// Null is checked before isBlank. Each call with text appends a new TextView, so repeated
		// calls stack.
		if (html != null && !StringUtils.isBlank(html)) {
			member.descText.setVisibility(View.VISIBLE);
			TextView view = new TextView(member);
			view.setText(Html.fromHtml(html));
			view.setTextColor(Color.BLACK);
			member.contentLayout.addView(view);
		} else {
			member.descText.setVisibility(View.GONE);
		}
	}

	@Override
	public final void loadNextPage() {
		new NetMemberLoadTask(this).execute(new String[]{""});
	}

	@Override
	protected final void initViews() {
		this.coverImage = (ImageView) findViewById(2131230742);
		this.descText = (TextView) findViewById(2131231554);
		// The loading view starts hidden; its retry is handled by NetMemberClickListener.
		this.loadingView = new LoadingView(this, true);
		this.loadingView.setRetryListener(new NetMemberClickListener(this));
		this.loadingView.hide();
		this.rootLayout = (MyLinearLayout) findViewById(2131231553);
		this.contentCallback = new RightsPacketAdapter(this);
		// The adapter supplies the content for the root layout.
		this.rootLayout.setAdapter(contentCallback);
		this.contentLayout = (LinearLayout) findViewById(2131231555);
	}
}

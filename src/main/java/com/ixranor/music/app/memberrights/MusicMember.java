/*
 * Shows a music-member rights page: a cover image, a description header, content laid out by a
 * MyLinearLayout fed from MusicPacketAdapter, and a LoadingView. onCreate sets the layout, starts
 * a PlayTask, finds the views and starts a MusicMemberLoadTask. The static showDescription appends
 * the HTML text as a new black TextView under the header.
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

public class MusicMember extends ScrollLoadDataActivity {
	ImageView coverImage = null;
	LoadingView loadingView = null;
	LinearLayout contentLayout = null;
	TextView descText = null;
	MusicPacketAdapter contentCallback = null;
	MyLinearLayout rootLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_member_rights);
		new PlayTask().execute(new Integer[]{Integer.valueOf(150)});
		initViews();
		loadNextPage();
	}

	// Shows the HTML description below the header, or hides the header when there is none.
	static void showDescription(MusicMember member, String html) {
		// Each call with text adds another TextView, so calling it twice shows the text twice.
		// Null is checked before isBlank is called.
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
		new MusicMemberLoadTask(this).execute(new String[]{""});
	}

	@Override
	protected final void initViews() {
		this.coverImage = (ImageView) findViewById(R.id.img_cover);
		// The loading view starts hidden; its retry is handled by MusicMemberClickListener.
		this.loadingView = new LoadingView(this, true);
		this.loadingView.setRetryListener(new MusicMemberClickListener(this));
		this.loadingView.hide();
		this.rootLayout = (MyLinearLayout) findViewById(R.id.root_container);
		this.contentCallback = new MusicPacketAdapter(this);
		// The root layout takes its content from the adapter, in the same way a list does.
		this.rootLayout.setAdapter(contentCallback);
		this.descText = (TextView) findViewById(R.id.txt_description);
		this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}
}

/*
 * Lists the user's betting modes and lets them be saved. Every call to loadNextPage starts a
 * LoadModeListTask, and onCreate makes the first call once the views are built. The mode id
 * currently in use comes from the launching intent. When a child screen returns result code 100,
 * the list is fetched again.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

public class Active19ManageMode extends ScrollLoadDataActivity {

	private Button saveButton;
	ListView modeList;
	TextView titleText;
	ManageModeAdapter modeAdapter = null;
	LoadingView loadingHelper = null;
	/**
	 * Stays null when the launching intent has no "currentModeId" extra.
	 */
	String currentModeId = null;
	List modes = null;

	@Override
	public final void loadNextPage() {
		new LoadModeListTask(this).execute("");

	}

	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this, getResources().getString(
				R.string.kong_active19mode));
		// The extra is read twice; the field changes only when the extra is present.
		if (getIntent().getStringExtra("currentModeId") != null) {
			currentModeId = getIntent().getStringExtra("currentModeId");
		}
		modeList = (ListView) findViewById(R.id.modeslist);
		titleText = (TextView) findViewById(R.id.fastbuy_title_text);
		modeAdapter = new ManageModeAdapter(this);
		loadingHelper = new LoadingView(this, true);
		modeList.setAdapter(modeAdapter);
		saveButton = (Button) findViewById(R.id.fastbuy_save_btn);
		// Saving is handled entirely by SaveClickListener, which receives this activity.
		saveButton.setOnClickListener(new SaveClickListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 refreshes; any other code leaves the list as it is.
		if (resultCode == 100) {
			this.loadNextPage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_19activemanage);
		new PlayTask().execute(56);
		this.initViews();
		ActivityStack.addActivity(this);
		// Runs after initViews, so the adapter and loading view exist before the first load.
		this.loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseItems(modeAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the adapter's current items without fetching anything.
		modeAdapter.notifyDataSetChanged();
	}
}

package com.ixranor.music.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.utils.ui.IntentParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲分享：选择好友，把歌曲文件上传分享给他们（最美之歌接口）。
 * 歌曲以 IntentParams.intentToSong 读取的键传入（id、title、path、fileName）。
 */
public class PlayShare extends BaseActivity implements View.OnClickListener {

	/** 好友列表的起始位置与每页条数 */
	int page = 0;
	int pageSize = 30;

	PlayShareAdapter adapter;
	LoadingView loadingView;

	/** 选中好友的id与昵称 */
	final List<String> selectedIds = new ArrayList<String>();
	final List<String> selectedNames = new ArrayList<String>();

	private Song song;
	private Button cancelButton;

	/**
	 * 分享按钮：至少选中一位好友后上传歌曲文件
	 */
	final void handleClick() {
		if (selectedIds.isEmpty()) {
			ToastHelper.showToast(this, "请选择要分享的好友");
			return;
		}
		String url = ApiUrls.songShareUrl(TextUtils.join(",", selectedIds),
				AppData.getCurrentUser().getString("nick_name"), TextUtils.join(",", selectedNames),
				String.valueOf(song.getId()), song.getTitle());
		new ShareUploadTask(this, url, song.getFilePath(), song.getDisplayName()).execute("");
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.face_title)).setText("分享给好友");
		GridView friendGrid = (GridView) findViewById(R.id.snsFriendGridView);
		adapter = new PlayShareAdapter(this);
		friendGrid.setAdapter(adapter);
		Button shareButton = (Button) findViewById(R.id.select);
		shareButton.setText("分享");
		shareButton.setOnClickListener(new PlayShareClickListener(this));
		cancelButton = (Button) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(this);
		loadingView = new LoadingView(this);
		((LinearLayout) findViewById(R.id.snsFriendLayout)).addView(loadingView.getRootView());
		loadingView.showLoading();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_share);
		song = IntentParams.intentToSong(getIntent());
		initViews();
		new PlayShareLoadTask(this).execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseItems(adapter);
	}
}

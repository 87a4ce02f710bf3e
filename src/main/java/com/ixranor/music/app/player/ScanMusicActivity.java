package com.ixranor.music.app.player;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.app.player.adapter.DirectoryAdapter;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.entity.DirectoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描歌曲: 列出要扫描的目录(可勾选、可从目录选择页添加), 把其中的歌曲扫描入库
 */
public class ScanMusicActivity extends SettingActivity {

	DirectoryAdapter folderAdapter;
	ProgressDialog progressDialog;
	final FolderStore musicScanner = new FolderStore();
	final ScanMusicHandler scanHandler = new ScanMusicHandler(this);
	final Runnable scanTask = new ScanMusicTask(this);
	private ListView folderList;
	private View.OnClickListener buttonListener = new ScanMusicClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903314);
		pageType = 1;
		initTitleBar();
		setTitleText("扫描歌曲");
		folderList = (ListView) findViewById(R.id.lv_scan_music_list);
		folderList.setOnItemClickListener(new ScanItemToggleListener(this));
		findViewById(R.id.btn_scan_add).setOnClickListener(buttonListener);
		findViewById(R.id.scan_music).setOnClickListener(buttonListener);
		// 默认扫描存储卡根目录
		showFolders("$" + Environment.getExternalStorageDirectory().getPath() + "/$");
	}

	/**
	 * 列出 "$目录/$" 形式连接的目录, 都为勾选状态
	 */
	private void showFolders(String paths) {
		List<DirectoryItem> items = new ArrayList<DirectoryItem>();
		if (paths != null) {
			for (String path : paths.split("\\$")) {
				if (path.length() > 0) {
					items.add(new DirectoryItem(path, true));
				}
			}
		}
		folderAdapter = new DirectoryAdapter(this, items);
		folderList.setAdapter(folderAdapter);
	}

	/**
	 * 目录选择页确认(结果码1)后, 列出所选的目录
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1 && data != null) {
			showFolders(data.getStringExtra("rs"));
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}

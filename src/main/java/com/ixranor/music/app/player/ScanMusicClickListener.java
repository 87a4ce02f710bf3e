/*
 * Handles the scan screen's buttons. One opens the directory picker with the current selection;
 * the other shows a progress dialog and starts scanning.
 */
package com.ixranor.music.app.player;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.R;
import com.ixranor.utils.webview.DialogUtils;

final class ScanMusicClickListener implements View.OnClickListener {
	final ScanMusicActivity activity;
	
	public final void onClick(View view) {
		switch (view.getId()) {
		case 2131231771:
			// 选择扫描目录
			Intent intent = new Intent(activity, ScanDirectoryActivity.class);
			// The picker receives the current selection under "rs", the same key it uses for the
			// selection it sends back.
			intent.putExtra("rs", activity.folderAdapter.getSelectedPaths());
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.scan_music:
			// The progress dialog is created once and reused on later scans.
			if(activity.progressDialog == null){
				activity.progressDialog = DialogUtils.createProgressDialog(activity, "扫描歌曲", "正在扫描歌曲,请稍后...");
				activity.progressDialog.setProgressStyle(0);
			}
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			// Scanning runs on a new thread so the UI thread is not blocked; each press starts
			// another thread.
			new Thread(activity.scanTask).start();
			break;
		default:
			break;
		}
	}

	ScanMusicClickListener(ScanMusicActivity activity) {
		this.activity = activity;
	}
}

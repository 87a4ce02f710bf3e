/*
 * Handles the directory picker's buttons: going up one level, cancelling, and returning the
 * selected directories to the caller.
 */
package com.ixranor.music.app.player;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.R;

final class ScanDirectoryClickListener implements View.OnClickListener{
	final ScanDirectoryActivity activity;
	public final void onClick(View view){
		switch(view.getId()){
			case R.id.back_file:
				String rootDirPath = activity.rootDir.getPath();
				// Going up stops once the lowercased current path equals rootPath, so rootPath
				// must be stored in lowercase for the stop to match.
				if(!rootDirPath.toLowerCase().equals(activity.rootPath)){
					activity.rootDir = activity.rootDir.getParentFile();
					ScanDirectoryActivity.showDirectory(activity, activity.rootDir);
					activity.directoryAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.cancel:
				// Cancel reports -1 with no data, while the other button reports 1 with the
				// selected paths under "rs", so the caller tells them apart by result code.
				activity.setResult(-1);
				activity.finish();
				break;
			case 2131231771:
				// 返回所选目录
				Intent intent = new Intent(activity, ScanMusicActivity.class);
				intent.putExtra("rs", activity.directoryAdapter.getSelectedPaths());
				activity.setResult(1, intent);
				activity.finish();
				break;
			default:
				break;
		}
	}
	 ScanDirectoryClickListener(ScanDirectoryActivity activity){
		this.activity = activity;
	}
}

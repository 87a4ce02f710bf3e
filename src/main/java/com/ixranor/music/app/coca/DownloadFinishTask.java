/*
 * Runs on the UI thread after DownloadProgressCallback.onComplete posts it. It starts
 * SaveDownloadStatusTask with the item's score, app id, "0" and channel, then a worker thread
 * waits for the result and, on success, reloads the app list on the main thread. In every case the
 * worker then posts showFinished, which labels the row downloaded, shows a toast and deletes the
 * file at the item's download path.
 */
package com.ixranor.music.app.coca;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;

import java.io.File;

final class DownloadFinishTask implements Runnable {

	final DownloadProgressCallback owner;
	private final AppItem item;
	private final ProgressWithText progressBar;
	private final FileUtils fileChecker;
	
	DownloadFinishTask(DownloadProgressCallback owner, 
			AppItem item, 
			ProgressWithText progressBar, 
			FileUtils fileChecker) {
		this.owner = owner;
		this.item = item;
		this.progressBar = progressBar;
		this.fileChecker = fileChecker;
	}

	@Override
	public final void run() {

		SaveDownloadStatusTask saveTask = new SaveDownloadStatusTask(owner.activity);
		// Arguments in order: score, app id, "0", channel. A background thread waits on get()
		// for the save to finish before the result is examined.
		final AsyncTask task = saveTask.execute(item.getScore()+"",item.getAppId()+"","0",item.getChannel()+"");
		// A separate thread is needed because get() blocks until the save finishes, which would
		// stall the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
		try {
			System.out.println("保存下载完成状态:"+task.get());
			if(task.get()!=null){
				// The list is reloaded only when the API code is 200, data.status is true and
				// data.code is 1; get() returns the same result each time it is called.
				if(((ApiResult)task.get()).getCode()==200&&((ApiResult)task.get()).getData().getBoolean("status")&&((ApiResult)task.get()).getData().getInt("code")==1){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							new LoadAppListTask(owner.activity).execute();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				// Posted after the try block, so the row is marked finished after success, failure
				// or exception alike.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showFinished();
					}
				});
			}
		}).start();
	}

	/** The row is marked finished only after the save has answered, as before. */
	private void showFinished() {
		progressBar.setLabel(owner.activity.getResources().getString(R.string.already_downloaded));
		item.setProgress(100.0f);
		System.out.println("下载文件名称：---- "+item.getDownloadName());
		Toast.makeText(owner.activity, "“"+item.getName()+"”已下载完成", Toast.LENGTH_SHORT).show();

		// 下载成功后，删除临时文件
		String tempfile=StoragePaths.appDownloadDir + item.getFileName();
		boolean isExist = FileUtils.exists2(tempfile);
		if(isExist){// 临时文件存在，就删除
		   File file = new File(tempfile);
		   file.delete();
		}
	}

}

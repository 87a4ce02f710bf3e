/*
 * Runs a single package download through a DownloadServiceProxy and cleans up after it.
 * getInstance returns one shared object; the ContextWrapper overload must be called before init,
 * because initService builds and binds the proxy only when a context wrapper is stored. init keeps
 * the track and binds the service, and onServiceConnected then calls startDownload, which queues a
 * task for that track or calls the proxy's start when no track is set. When the task finishes, its
 * record is removed from the proxy and the database, and the .zip file and its .dt temporary file
 * are deleted.
 */
package com.ixranor.music.app;

import android.content.ContextWrapper;
import android.view.View;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.SystemResource;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.download.DBService;
import com.ixranor.music.download.DownloadService;
import com.ixranor.music.download.DownloadServiceProxy;
import com.ixranor.music.download.MusicDown;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.Bundles;

import java.io.File;
import java.util.List;

public class DownloadPackage implements View.OnClickListener, DownloadService.TaskChangeListener, DownloadService.ProgressChangeListener, DownloadServiceProxy.ServiceConnectionListener {
    public final static String TAG = "DownloadPackage";
    private DownloadServiceProxy downloadServiceProxy;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadPackage instance = null;
    private TrackInfo musicBag;
    /**
     * Static, so each getInstance(ContextWrapper) call replaces the context used for binding and
     * for toasts.
     */
    private static ContextWrapper contextWrapper = null;

    public static DownloadPackage getInstance() {
        if (instance == null) {
            instance = new DownloadPackage();
        }
        return instance;
    }
    
    public static DownloadPackage getInstance(ContextWrapper toThis) {
    	// The context is replaced on every call, even when the instance already exists.
    	contextWrapper = toThis;
        if (instance == null) {
            instance = new DownloadPackage();
        }
        return instance;
    }
    
    public void init(TrackInfo musicBag){
    	this.musicBag = musicBag;
    	// The download is started from onServiceConnected once the proxy reports the connection,
    	// not here.
    	initService();
    }
    
    public void startDownload(){
    	// With no track set, as after unbindService, the proxy's start is called instead of adding
    	// a task.
    	if(musicBag == null){
    		if(downloadServiceProxy!=null){
    			downloadServiceProxy.start();
    		}
    	}else{
    		MusicDown music = Bundles.convertInfoToDown(musicBag);
    		// Needs the proxy that initService built; converts the track into a download task.
    		downloadServiceProxy.newTask(music);
    	}
    }

    private void initService() {
    	if(contextWrapper!=null){
	        downloadServiceProxy = new DownloadServiceProxy(contextWrapper);
	        downloadServiceProxy.setConnectionListener(this);
	        downloadServiceProxy.setProgressChangeListener(this);
	        downloadServiceProxy.setTaskChangeListener(this);
	        downloadServiceProxy.startAndBindService();
    	}
    }

	@Override
	public void onServiceConnected() {
		startDownload();
	}

	@Override
	public void onServiceDisconnected() {
	}

	@Override
	public void onProgressChanged() {
		List<MusicDown> musicList = downloadServiceProxy.getMusicList();
		if(musicList!=null && musicList.size() > 0){
			@SuppressWarnings("unused")
			MusicDown musicDown = musicList.get(0);
		}
	}
	
	@Override
	public void onNewTask() {
		Logs.i(TAG, "下载任务开始-------------");
	}

	@Override
	public void onTaskPause() {
		Logs.i(TAG, "下载任务暂停-------------");
	}
	
	@Override
	public void onTaskFinish() {
		Logs.i(TAG, "下载任务完成-------------");
		// The stored track is converted again to get the id of the record to delete, so musicBag
		// must still be set.
		MusicDown music = Bundles.convertInfoToDown(musicBag);
		deleteRecord(music);
		delateFile();
	}

	@Override
	public void onTaskBreak() {
		Logs.e(TAG, "下载任务中断-------------");
		// The message depends on the global network type that TrafficSubmit.submit sets.
		if(HttpUtils.NET_TYPE.equals("wifi")){
			ToastUtil.show(contextWrapper, "下载异常，建议使用3G网络下载！");
		}else{
			ToastUtil.show(contextWrapper, "下载出错！");
		}
		
	}
	
	@Override
	public void onClick(View view) {
	}
	
	public void deleteRecord(MusicDown musicDown) {
		downloadServiceProxy.deleteMusicDown(musicDown);
		DBService.getInstance().delete(musicDown.getId());
	}
	
	public void delateFile() {
		// For a track named "pop", the paths are <appdata>/download/pop.zip and pop.zip.dt.
		String filePath = SystemResource.getAppDataDirectory() + "/download/" + musicBag.getName()+".zip";
		String tempPath = filePath + ".dt";
		
		File file = new File(filePath);
		File tempFile = new File(tempPath);
		
		// 删除下载文件
		if(file.exists()) {
			file.delete();
		}
		
		// 删除下载的临时文件
		if(tempFile.exists()) {
			tempFile.delete();
		}
	}
	
	/**
	 * Returns the first task in the proxy's list, or null when there is no proxy or the list is
	 * empty.
	 */
	public MusicDown getDownloadData() {
		MusicDown musicDown = null;
		if (downloadServiceProxy != null) {
			List<MusicDown> downList = downloadServiceProxy.getMusicList();
			if (downList != null && downList.size() > 0) {
				musicDown = downList.get(0);
			}
		}
		return musicDown;
	}
	
	public void setPause(MusicDown musicDown){
		downloadServiceProxy.pause(musicDown);
	}
	
	public void unbindService(){
		downloadServiceProxy.unbindService();
		// Clearing the track makes a later startDownload without init call the proxy's start.
		this.musicBag =null;
	}
}

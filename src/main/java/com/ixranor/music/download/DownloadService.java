/*
 * Keeps a download queue behind a bound service. tasks holds the DownloadInfo records read from
 * DownloadDao, waitingTasks the DownloadTask objects queued to run, and runningTasks those handed
 * to a one-thread executor. startTask moves the head of waitingTasks only while runningTasks is
 * empty, so downloads run one at a time. Record states are numbers: initTasks marks reloaded
 * unfinished records 2, startTask sets 1, finishTask 3 and cancelTask 5. Public calls change the
 * lists under the service lock and then post messages, mostly 0, to the handler.
 */
package com.ixranor.music.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.device.ApnManager;
import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.http.NetConfig;
import com.ixranor.music.MusicApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service{

	/**
	 * 下载进度变化（旧接口），由 DownloadServiceProxy 接到 DownloadListener2 上
	 */
	public interface ProgressChangeListener {
		void onProgressChanged();
	}

	/**
	 * 下载任务状态变化（旧接口），由 DownloadServiceProxy 接到 TaskCallback 上
	 */
	public interface TaskChangeListener {
		void onNewTask();

		void onTaskPause();

		void onTaskFinish();

		void onTaskBreak();
	}

	public static int maxTasks = 10;
	
	/**
	 * All three are null until onCreate builds them; initTasks replaces tasks with whatever
	 * DownloadDao.getAll returns.
	 */
	List /*DownloadInfo*/ tasks = null;
	List /*DownloadTask*/ waitingTasks = null;
	List /*DownloadTask*/ runningTasks = null;
	/**
	 * Raised by startTask and lowered by finishTask, cancelTask and removeTask; enqueueTask and
	 * restoreTask compare it with zero before posting message 0.
	 */
	private int runningCount = 0;
	/**
	 * A single worker thread runs DownloadTask objects; onDestroy calls shutdownNow, which
	 * interrupts the worker.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	
	DownloadListener2 dialog = null;
	/**
	 * Started when startTask launches a task; stopped when both queues are empty, and on destroy.
	 */
	private PollTimer pollTask = new PollTimer(new ServiceTickAdapter(this));
	/**
	 * Optional; when it is null, startTask, finishTask and removeTask skip their callbacks.
	 */
	TaskCallback progressListener = null;
	BroadcastReceiver receiver = null;
	
	/**
	 * Built with a ServiceMessageHandler callback, so it uses the looper of the thread that
	 * constructs the service.
	 */
	private Handler handler;
	
	private final IBinder binder = new DownloadBinder(this);
    
    public DownloadService(){
    	super();
    	handler = new Handler(new ServiceMessageHandler(this));
    }
 
    @Override  
    public IBinder onBind(Intent intent) {      
    	return binder;  
    }
 
    @Override
    public void onCreate() {  
        super.onCreate();  
        
        // The cast requires the application class to be MusicApp; initialize runs before the lists
        // exist.
        MusicApp app = ((MusicApp)getApplicationContext());
        app.initialize(getApplicationContext());
        
        waitingTasks = new ArrayList();
    	runningTasks = new ArrayList();
    	tasks = new ArrayList();
    }
 
    @Override
    public void onDestroy() {        
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        
        pollTask.stop();
        executor.shutdownNow();
        
        super.onDestroy();      
    }
    
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
 
    
	/**
	 * Rebuilds only when both queues are null or empty, so a call during an active download
	 * changes nothing. Sizes come from the temp files. Records with a blank URL, or with neither a
	 * finished file nor a current temp file, are dropped, and the rest are queued unless their
	 * state is 3.
	 */
	private void initTasks() {
		if(  (waitingTasks == null ||  waitingTasks.size() == 0) 
			&&  (runningTasks == null || runningTasks.size() == 0)){
			//从数据库中读取所有下载任务
			tasks = DownloadDao.getInstance().getAll();
			if(tasks == null || tasks.isEmpty()){
				return;
			}
			Logger.logInfo("Download", "initTasks 1总共的下载个数："+"(fuuuuck)"+tasks.size()+"/downloadSize: "+((DownloadInfo)tasks.get(0)).getDownloadSize());
			//根据临时文件更新已下载的大小
			String musicDir = AppEnvironment.getStorageDir() + "/download/";
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				Logger.logInfo("Downloadeeeee", downloadInfo.getName() + "   " + downloadInfo.getUrl2() + "   " + downloadInfo.getDownloadSize() + "  " + downloadInfo.getTotalSize());
				// The size comes from the .mp3 or .zip temp file, by entry type. A missing file
				// gives 0, and lengths past Integer.MAX_VALUE wrap when cast to int.
				String filePath = musicDir+downloadInfo.getName()+(downloadInfo.isMusic() ? ".mp3" : ".zip");
				String tempFilePath = filePath+".dt";
				File tempFile = new File(tempFilePath);
				long tempFilePathLong = tempFile.length();
				Logger.logError("DownloadtempFilePath", ""+tempFilePathLong);
				downloadInfo.setDownloadSize(new Long(tempFilePathLong).intValue());
			}
			Logger.logInfo("Download", "initTasks 2总共的下载个数："+"(fuuuuck)"+tasks.size()+"/downloadSize: "+((DownloadInfo)tasks.get(0)).getDownloadSize());
			
			//收集地址为空或本地文件不存在的任务，从数据库和列表中删除
			List tobeDeletedItems = new ArrayList(5);
			
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				
				if(StringUtils.isBlank(downloadInfo.getUrl2())){
					DownloadDao.getInstance().deleteById(downloadInfo.getId());
					
					tobeDeletedItems.add(downloadInfo);
					continue;
				}
				
				// Both checks keep the finished file and delete a temp file last modified in another
				// month. An entry survives if its finished file exists or its .dt file was touched
				// this calendar month: a March temp file checked in April is deleted.
				if(checkDownloadedFile(downloadInfo) == true || checkCachedFile(downloadInfo)){
					continue;
				}else{
					DownloadDao.getInstance().deleteById(downloadInfo.getId());
					tobeDeletedItems.add(downloadInfo);
					continue;
				}
			}
			
			// Removed after the loop, because changing tasks while its own iterator runs would
			// throw ConcurrentModificationException.
			if(tobeDeletedItems.size() > 0){
				tasks.removeAll(tobeDeletedItems);
			}
			
	    	//将未完成的任务加入等待队列
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				// State 3 is the value finishTask writes, so finished records stay in tasks
				// without being queued.
				if(downloadInfo.getState() == 3){
					continue;
				}
				DownloadTask downloadTask = new DownloadTask(this, downloadInfo);
				// State 2 is set only on the in-memory record; the DAO keeps its stored state.
				downloadInfo.setState(2);
				waitingTasks.add(downloadTask);
			}
		}
	}

	
	/**
	 * With waiting [A, B] and nothing running, A moves to runningTasks, gets state 1 in the DAO
	 * and in memory, and goes to the executor. A second call while A runs starts nothing. When
	 * both lists are empty the poll timer stops.
	 */
	synchronized void startTask() {
		Logger.logError("DownloadPackage", "DownloadService startTask : 启动下载任务");
		if(waitingTasks != null && waitingTasks.size() > 0 && runningTasks != null && runningTasks.size() <= 0){
			
			//启动下载任务
			DownloadTask task = (DownloadTask)waitingTasks.remove(0);
			runningTasks.add(task);
			runningCount++;	
			DownloadDao.getInstance().updateState(task.info != null? task.info.getId() : 0, 1);
			if(task.info != null){
				task.info.setState(1);
			}
			executor.execute(task);
			if(!pollTask.isRunning()){
				pollTask.start();
			}
		}else if(waitingTasks != null && waitingTasks.size() == 0){
			if(runningTasks != null && runningTasks.size() == 0){
				pollTask.stop();
			}
		}
		// onStarted fires on every call, whether or not a task was started.
		if(progressListener != null) progressListener.onStarted();
	} 
	
	/**
	 * Matches by name and removes only the first match; the break is needed because removing
	 * through the list while its iterator continues would throw ConcurrentModificationException.
	 */
	private void removeRunning(DownloadInfo task) {
		for (Iterator iterator = runningTasks.iterator(); iterator.hasNext();) {
			DownloadTask downloadTask = (DownloadTask) iterator.next();
			if(downloadTask.getName().equals(task.getName())){
				runningTasks.remove(downloadTask);
				break;
			}
		}
	}

	/**
	 * Null is ignored. For a non-music record, NetConfig.networkType becomes the type ApnManager
	 * reports now. The record is then marked 3 in the DAO and in memory, runningCount drops, the
	 * task leaves runningTasks by name, and message 0 is posted.
	 */
	synchronized void finishTask(DownloadInfo task) {
		if(task == null){ return; }
		
		if(task.isMusic() == false){
			DownloadDao downloadDao = DownloadDao.getInstance();
			String type = null;
			DownloadInfo downloadInfo = downloadDao.findByName(task.getName());
			if(downloadInfo != null){
				type = downloadInfo.getNetType();
			}
			
			ApnManager apnManage = new ApnManager();
			type = apnManage.getNetworkType(getApplicationContext());
			
			NetConfig.networkType = type;
		}
		
		DownloadDao.getInstance().updateState(task.getId(), 3);
		task.setState(3);
		runningCount--;	
		removeRunning(task);

		if(progressListener != null) progressListener.onProgress();
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Deletes the .dt temp file when its last-modified month differs from the current one, then
	 * reports whether the finished file or the temp file still exists. Only the month number is
	 * compared, so a temp file from March of an earlier year survives a check in March.
	 */
	private static boolean checkDownloadedFile(DownloadInfo downloadInfo) {
		String musicDir;
		String filePath;
		
		musicDir = AppEnvironment.getStorageDir() + "/download/";
		if(downloadInfo.isMusic())
			filePath = musicDir+downloadInfo.getName()+".mp3";
		else
			filePath = musicDir+downloadInfo.getName()+".zip";
		String tempFilePath = filePath+".dt";
		File file = new File(filePath);
		File tempFile = new File(tempFilePath);
			
		if(tempFile.exists()){
			long lastModified = tempFile.lastModified();
			
			SimpleDateFormat format = new SimpleDateFormat("MM");
			String modifiedStr = format.format(lastModified);
			String currentStr = format.format(new Date());
			if(!modifiedStr.equals(currentStr)){
				//毛， 去掉这个文件继续下载
				tempFile.delete();
			}
		}
		return file.exists() || tempFile.exists(); 
	}
	
	/**
	 * Same paths, deletion and result as checkDownloadedFile, so in an or-chain it only repeats
	 * the test.
	 */
	private static boolean checkCachedFile(DownloadInfo downloadInfo) {
		String musicDir;
		String filePath;
		
		musicDir = AppEnvironment.getStorageDir() + "/download/";
		if(downloadInfo.isMusic())
			filePath = musicDir+downloadInfo.getName()+".mp3";
		else
			filePath = musicDir+downloadInfo.getName()+".zip";
		String tempFilePath = filePath+".dt";
		File file = new File(filePath);
		File tempFile = new File(tempFilePath);
			
		if(tempFile.exists()){
			long lastModified = tempFile.lastModified();
			
			SimpleDateFormat format = new SimpleDateFormat("MM");
			String modifiedStr = format.format(lastModified);
			String currentStr = format.format(new Date());
			if(!modifiedStr.equals(currentStr)){
				//毛， 去掉这个文件继续下载
				tempFile.delete();
			}
		}
		return file.exists() || tempFile.exists(); 
	}

	/**
	 * initTasks does nothing while either queue holds a task; message 0 is posted twice either
	 * way.
	 */
	public synchronized void reload() {
		initTasks();
		
		handler.sendEmptyMessage(0);
		
		handler.sendEmptyMessage(0);
		
	}

	public void setDialog(DownloadListener2 listener) {
		dialog = listener;
	}

	public void setProgressListener(TaskCallback listener) {
		progressListener = listener;
	}
	
	/**
	 * Marks the record 5 in memory and in the DAO, removes it from runningTasks by name, lowers
	 * runningCount, then posts message 1 before message 0.
	 */
	public synchronized void cancelTask(DownloadInfo task) {
		if(task != null){
			task.setState(5);
			DownloadDao.getInstance().updateState(task.getId(), 5);
			runningCount--;	
			removeRunning(task);
			
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Each running task with the same name has its running flag cleared, but runningCount drops by
	 * one at most. The first name match is then removed from runningTasks, waitingTasks and tasks,
	 * and the record is deleted from the DAO by id.
	 */
	public synchronized void removeTask(DownloadInfo task) {
		
		if(task != null){
			boolean found = false;
			for (Iterator iterator = runningTasks.iterator(); iterator.hasNext();) {
				DownloadTask downloadTask = (DownloadTask) iterator.next();
				if(downloadTask.getName().equals(task.getName())){
					downloadTask.running = false;
					found = true;
				}
			}
			
			if(found == true){
				runningCount--;	
				removeRunning(task);
			}
			
			for (Iterator iterator = waitingTasks.iterator(); iterator.hasNext();) {
				DownloadTask downloadTask = (DownloadTask) iterator.next();
				if(downloadTask.getName().equals(task.getName())){
					waitingTasks.remove(downloadTask);
					break;
				}
			}
			
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				if(downloadInfo.getName().equals(task.getName())){
					tasks.remove(downloadInfo);
					break;
				}
			}
			
			DownloadDao.getInstance().deleteById(task.getId());

			if(progressListener != null) progressListener.onProgress();
		}		
		
	}
	
	/**
	 * Only a non-music record equal to the task is reused: when its finished or current temp file
	 * exists it gets state 1 and a new DownloadTask at the front of waitingTasks; otherwise it
	 * leaves tasks. In any other case, including every music task, the task is saved, its new id
	 * is copied back to the caller's object, and the record and a new DownloadTask go to the
	 * front.
	 */
	public synchronized void enqueueTask(DownloadInfo task) {

		if(task != null){
			List cleanItems = new ArrayList();
			boolean found = false;
			for(Iterator iterator = tasks.iterator(); iterator.hasNext();){
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				
				if(downloadInfo.isMusic() == false){
					if(downloadInfo.equals(task)){
						if(checkDownloadedFile(downloadInfo)){
							found = true;
							downloadInfo.setState(1);
							DownloadTask downloadTask = new DownloadTask(this, downloadInfo);
							waitingTasks.add(0, downloadTask);
							break;
						}else{
							cleanItems.add(downloadInfo);
						}
					}
				}
			}
			
			if(cleanItems.size() > 0){
				tasks.removeAll(cleanItems);
			}
			
			//找不完再加一个下载任务
			if(found == false){
				DownloadInfo downloadInfo = DownloadDao.getInstance().saveDownload(task);
				task.setId(downloadInfo.getId());
				tasks.add(0, downloadInfo);
				DownloadTask downloadTask = new DownloadTask(this, downloadInfo);
				waitingTasks.add(0, downloadTask);
			}
			
			if(runningCount <= 0){
				handler.sendEmptyMessage(0);
			}
		}
		
		
	}
	
	/**
	 * Loads from the DAO first when tasks is empty. Blank-URL records are deleted from the DAO and
	 * the list. An equal music record counts as found only when its URL does not start with "http"
	 * and a file check passes. An equal record whose URL starts with "http" is dropped and the
	 * task is saved again. A found record is not requeued.
	 */
	public synchronized void restoreTask(DownloadInfo task) {

		if(task != null){
			if(tasks.size() == 0){
				initTasks();
			}
			
			boolean found = false;
			List cleanItems = new ArrayList(5);
			for(Iterator iterator = tasks.iterator(); iterator.hasNext();){
				DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
				String url = downloadInfo.getUrl2();
				if(StringUtils.isBlank(url)){
					//清除列表和数据库
					DownloadDao.getInstance().deleteById(downloadInfo.getId());
					cleanItems.add(downloadInfo);
					continue;
				}
				
				if(downloadInfo.isMusic()){
					if(downloadInfo.equals(task)){
						if(!url.startsWith("http") && (checkDownloadedFile(downloadInfo) || checkCachedFile(downloadInfo))){
							found = true;
							break;
						}else{
							cleanItems.add(downloadInfo);
							continue;
						}
					}
				}else{
					if(downloadInfo.equals(task)){
						if(checkDownloadedFile(downloadInfo) || checkCachedFile(downloadInfo)){
							found = true;
							break;
						}else{
							cleanItems.add(downloadInfo);
							continue;
						}
					}
				}

			}
			
			if(cleanItems.size() > 0){
				tasks.removeAll(cleanItems);
			}
			
			if(found == false){
				DownloadInfo downloadInfo = DownloadDao.getInstance().saveDownload(task);
				task.setId(downloadInfo.getId());
				
				String musicDir = AppEnvironment.getStorageDir() + "/download/";
				Logger.logInfo("Download读取旧的数据", downloadInfo.getName() + "   " + downloadInfo.getUrl2() + "   " + downloadInfo.getDownloadSize() + "  " + downloadInfo.getTotalSize());
				// The temp path uses .mp3 for music and .zip otherwise.
				String filePath = musicDir+downloadInfo.getName()+(downloadInfo.isMusic() ? ".mp3" : ".zip");
				String tempFilePath = filePath+".dt";
				File tempFile = new File(tempFilePath);
				if(tempFile.exists()){
					long tempFilePathLong = tempFile.length();
					Logger.logError("DownloadtempFilePath", ""+tempFilePathLong);
					downloadInfo.setDownloadSize(new Long(tempFilePathLong).intValue());
				}
				
				tasks.add(0, downloadInfo);
				DownloadTask downloadTask = new DownloadTask(this, downloadInfo);
				waitingTasks.add(0, downloadTask);
				
				if(runningCount <= 0){
					handler.sendEmptyMessage(0);
				}
			}
		}
		
		// Posted on every call, even for a null task, so a new record with runningCount at or
		// below zero posts message 0 twice.
		handler.sendEmptyMessage(0);
		
	}
	
}

/*
 * Downloads one URL into the download directory on a background thread and reports the outcome
 * through HttpAsyncCallback. download() reads the server length, picks a file name, splits the
 * byte range over THREAD_TOTAL_NUM DownloadThread tasks in a new cached pool, then waits on every
 * Future before merging the parts with FileUtil.mergeParts and deleting the temporary files. The
 * threads share the remaining-byte counter and the stop flag through DownloadControl. Set the URL,
 * preferences, headers and timeouts before calling download(), because the worker reads those
 * fields when it runs.
 */
package com.ixranor.music.app.schoolarea.download.core;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixranor.music.app.schoolarea.download.contants.DownloadConstant;
import com.ixranor.music.app.schoolarea.download.exception.FileIsExist;
import com.ixranor.music.app.schoolarea.download.util.RequestHeaderUtil;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 作用: 创建下载线程
 *    1. 根据下载文件大小,及线程数设置每个线程的起始位置. 
 *    2. 创建线程池, 执行线程任务 
 */
public class DownloadTask {
	private static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Optional; when null, the server-reported length is not recorded.
	 */
	private SharedPreferences sp;
	//定义下载资源的路径
	private String urlStr;
	//本地保存的文件长度
	private long localSaveFileLength;
	
	//指定所开的线程数
	public int THREAD_TOTAL_NUM = 1; 
	//存储线程开始位置
	private long startPoints[]= new long[THREAD_TOTAL_NUM];
	//存储线程结束位置
    private long endPoints[] = new long[THREAD_TOTAL_NUM];
	//线程池
	private ExecutorService exec;
	//最大读取时间
	private int readoutime=10000;
	/**
	 * Passed unchanged to every DownloadThread; the default is 5.
	 */
	private int redownloadinc = 5;
    //获取下载文件大小
	private long contentLength;
	//每次下载的文件节点大小
	private long contentPerThread;
	/**
	 * Remaining bytes: starts at contentLength and shrinks by what the threads report through
	 * DownloadControl.
	 */
	long count = 0;
	//用于统计是否停了的标志
	volatile boolean isstop = false;
	/**
	 * May be null; every callback call below checks for that first.
	 */
	private HttpAsyncCallback backAsc;
	/**
	 * An empty or null name means the name is taken from the last URL segment.
	 */
	private String fileName="";
	/** 每个下载请求另加的请求头 */
	Map<String, String> headers;
	/**
	 * DownloadTask 构造函数
	 * @param backAsc
	 */
	public DownloadTask(HttpAsyncCallback backAsc){
		this.backAsc = backAsc;
	}
	
	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}

	public long getLocalSaveFileLength() {
		return localSaveFileLength;
	}
	
	public void setLocalSaveFileLength(long localSaveFileLength) {
		this.localSaveFileLength = localSaveFileLength;
	}
	
	public String getUrlStr() {
		return urlStr;
	}
	
	public boolean isIsstop() {
		return isstop;
	}
	
	/**
	 * Setting this to true while a download runs makes it end with the "用户暂停" failure, even if
	 * every part finished.
	 */
	public void setIsstop(boolean isstop) {
		this.isstop = isstop;
	}
	
	public int getRedownloadinc() {
		return redownloadinc;
	}
	
	public void setRedownloadinc(int redownloadinc) {
		this.redownloadinc = redownloadinc;
	}
	
	/**
	 * Clears any earlier file name, so the saved name comes from the URL.
	 */
	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
		this.fileName="";
	}
	
	/** 每个下载请求另加的请求头，可为 null */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setUrlStr(String urlStr,String fileName) {
		this.urlStr = urlStr;
		this.fileName = fileName;
	}

	public int getReadoutime() {
		return readoutime;
	}

	public void setReadoutime(int readoutime) {
		this.readoutime = readoutime;
	}
	
	/**
	 * 作用 : 多线程下载文件的入口, 分线程下载完成后,再调用合并文件
	 *        .tmp 下载缓存文件
	 *        当分线程执行完后，说明下载完了，调用合并方法
	 */
	public  void download() {
		// download() returns at once; the result arrives only through the backAsc callbacks, which
		// run on this background thread.
		new Thread(){
			public void run(){
				try {
					 
					URL url = new URL(urlStr);		//创建网址
					URLConnection conn = url.openConnection(); //获得连接

					//生成当前连接的请求头
					RequestHeaderUtil.setHeader(conn);
					RequestHeaderUtil.setHeaders(conn, headers);
					
					// The connect timeout is fixed at 10 seconds, while the read timeout comes
					// from readoutime, in milliseconds.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(readoutime);
					//根据响应获取文件大小
					contentLength = conn.getContentLength();
					String fileAllName;
					if(fileName==null || fileName.equals(""))
					{
						// Everything after the last slash is kept, e.g. ".../song.mp3?x=1" gives
						// "song.mp3?x=1".
						fileAllName = urlStr.substring(urlStr.lastIndexOf("/")+1);
					}
					else
					{
						fileAllName=fileName;
					}
					// count starts at the full length and goes down as the threads report bytes.
					count = Integer.valueOf(contentLength+"");
					//不到线路
					if(contentLength == -1){
						throw new RuntimeException("not line:"+url);
					}
					//文件长度为0
					if(contentLength==0){
						throw new RuntimeException("file contentLength is 0 :"+url);
					}
					if(sp != null){
						// Replaces any earlier length stored under this URL key; each edit is
						// committed separately.
						sp.edit().remove(urlStr).commit();
						sp.edit().putLong(urlStr, contentLength).commit();
					}
					
					File destFile = new File(DownloadConstant.DOWNLOAD_DIRECTORY, fileAllName);
					//如果本地文件已经存在，并且和下载文件大小相同
					if(destFile.exists() && destFile.length()==contentLength){
						// A complete file of the same size already exists, so nothing is
						// downloaded and the catch below reports FileIsExist through onFailure.
						throw new FileIsExist(destFile.getAbsolutePath());
					}
					//每个线程请求的长度
					long contentLengthPerThread=(contentLength / THREAD_TOTAL_NUM);
					exec = null;
					//创建一个可缓存线程池。如果线程池长度超过处理需要，
					//可灵活回收空闲线程，若无可回收，则新建线程。
					exec = Executors.newCachedThreadPool();
					
					List<Future<String>> resultList= new ArrayList<Future<String>> ();
					
					// The last thread takes the remainder: with 1000 bytes and 3 threads, each
					// share is 333, so the ranges are 0-332, 333-665 and 666-999; with the default
					// single thread the range is 0-999.
					for (int i = 0; i < THREAD_TOTAL_NUM; i++) {				
						//开始位置
						startPoints[i] = i * contentLengthPerThread;
						//结束位置
						endPoints[i] = (i == (THREAD_TOTAL_NUM - 1)) ? contentLength - 1: ((i + 1) * contentLengthPerThread - 1);
						DownloadThread downloadThread =  new DownloadThread(backAsc);
						downloadThread.setContentLength(contentLength);
						downloadThread.setReadoutime(readoutime);
						downloadThread.setStartPoint(startPoints[i]);
						downloadThread.setEndPoint(endPoints[i]);
						downloadThread.setFileAllName(fileAllName);
						downloadThread.setUrlStr(urlStr);						
						downloadThread.setThreadIndex(i+1);
						downloadThread.setTotal(THREAD_TOTAL_NUM);
						downloadThread.setRedownloadinc(redownloadinc);
						downloadThread.task = DownloadTask.this;
						// Every thread receives the same counter and stop flag from this task, so
						// progress is counted across all parts.
						downloadThread.setCallCount(new DownloadControl(){
							@Override
							public long subtractProgress(long cval) {
								count -= cval;
								return count;
							}
							@Override
							public boolean isStopped() {
								// Reads the volatile flag, so a setIsstop call from another thread
								// is seen by the running parts.
								return isstop;
							}
						});
						//将任务执行结果存储到List中
						resultList.add(exec.submit(downloadThread)) ;
					}
					//任务是否完成
					boolean isallok = true;
					// Keeps the last exception seen from a Future; it stays null when parts only
					// return null, and it is passed to onFailure as is.
					Throwable throwable=null;
					for(Future<String> fs:resultList){
						try{
							// get() blocks until that part ends; a null result counts as an
							// unfinished part.
							if( fs==null||fs.get() == null ){
								isallok = false;
								Log.e("Future<String>0","未下完");
							}
						}catch (Throwable e) {
							//打印Future执行时候出现的异常信息
							Log.e("Future<String>1","有异常");
							e.printStackTrace();
							throwable = e;
							isallok = false;		
						}finally {
							// shutdown() only stops new submissions, so calling it on each pass
							// still lets the already-submitted parts finish.
							exec.shutdown();
						}
					}			
					Log.e("isallok && !isstop", isallok+"   /"+isstop);
					if(isallok && !isstop){
						//开始合并文件 
						try {
							FileUtil.mergeParts(DownloadConstant.DOWNLOAD_DIRECTORY,fileAllName);
							File mergeFile = new File(DownloadConstant.DOWNLOAD_DIRECTORY, fileAllName);
							// The merged file must reach the server length before the temporary
							// parts are deleted and success is reported.
							if(mergeFile.exists() && mergeFile.length() >=contentLength){
								delTempFile(DownloadConstant.DOWNLOAD_DIRECTORY,fileAllName);
								if(backAsc != null){
									// The path is joined by plain concatenation, which works
									// because DOWNLOAD_DIRECTORY ends with "/".
									backAsc.onSuccess(urlStr,DownloadConstant.DOWNLOAD_DIRECTORY+fileAllName);
								}
							}else{
								// A short merged file is removed so no incomplete file stays under
								// the final name.
								if(mergeFile.exists()){
									mergeFile.delete();
								}
								if(backAsc != null){
									backAsc.onFailure(urlStr, throwable);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if(backAsc != null){
								backAsc.onFailure(urlStr, e);
							}
						}
					}else if(isstop){
						if(backAsc != null){
							backAsc.onFailure(urlStr, new Exception("用户暂停"));
						}
					}else{
						if(backAsc != null){
							backAsc.onFailure(urlStr, throwable);
						}
					}
				} catch (Throwable e) {
					if(backAsc != null){
						backAsc.onFailure(urlStr, e);
					}
				}	
			}
		}.start();
	}
	
	/**
	 * 删除临时文件
	 */
	public static void delTempFile(String filePath,final String fileAllName){
		File dir = new File(filePath);
		File[] fileList = dir.listFiles(new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name) {
				// Without a dot the whole fileAllName is the base name. Deletes files whose
				// names contain the base name and "tmp".
				int dot = fileAllName.lastIndexOf(".");
				String namee = dot >= 0 ? fileAllName.substring(0,dot) : fileAllName;
				return (name.indexOf(namee) > -1);
			}
		});
		// For "song.mp3", the base name is "song": "song_1.tmp" is deleted, while "song.mp3" is
		// kept because its name has no "tmp".
		for(File file:fileList){
			if(file.getName().indexOf("tmp")>=0){
				file.delete();
			}
		}
		
	}

}

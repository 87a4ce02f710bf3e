/*
 * Keeps process-wide runtime state in a lazily created singleton: the current Context, a shared
 * thread pool and one BitmapFactory.Options, plus a cached storage path under external storage.
 * init is meant to run first to set the folder name, a 3-thread pool and logging. Without it,
 * getExecutor falls back to a 2-thread pool and the path uses the default folder.
 */
package com.ixranor.a.device;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixranor.common.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序外部环境
 * @ClassName: AppEnvironment
 *
 */
public class AppEnvironment {

	private static String STORAGE_DIR = null;
	private static String folderName = null;
	private static AppEnvironment instance = null;
	
	private BitmapFactory.Options options = null;
	private Context context = null;
	private ExecutorService executor = null;

	/**
	 * 获取应用程序目录
	 * @Title: getStorageDir 
	 *
	 */
	public static String getStorageDir() {
		if (STORAGE_DIR == null) {
			if (folderName == null) {
				// The path is built once and cached; with no folder name it is the external
				// storage root followed by /MusicCloud.
				STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/MusicCloud";
			} else {
				STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ folderName;
			}
		}
		return STORAGE_DIR;
	}

	/**
	 * 初始化线程池，线程数为0时使用2个线程
	 * @Title: initExecutor 
	 *
	 */
	private static void initExecutor(int nThreads){
		// A count of 0 means 2 threads. The old pool is shut down only after the new one is
		// installed, so its queued tasks still finish while new lookups get the replacement.
		int threads = nThreads == 0 ? 2 : nThreads;
		ExecutorService old = getInstance().executor;
		getInstance().executor = Executors.newFixedThreadPool(threads);
		if (old != null) {
			old.shutdown();
		}
	}

	/**
	 * 设置当前上下文
	 * @Title: setContext 
	 *
	 */
	public static void setContext(Context context) {
		AppEnvironment.getInstance().context = context;
	}
	
	/**
	 * 初始化配置，设置外部存储目录，日志输出
	 * @Title: init 
	 *
	 */
	public static void init(String folderName,boolean debug,boolean debugInConsole) {
		AppEnvironment.folderName=folderName;
		// Clearing the cached path makes getStorageDir rebuild it with the new folder name;
		// otherwise a path computed earlier would be kept.
		AppEnvironment.STORAGE_DIR = null;
		AppEnvironment.getStorageDir();
		AppEnvironment.getInstance();
		AppEnvironment.initExecutor(3);
		Logger.configure(debug, debugInConsole);
	}
	
	/**
	 * 获取当前上下文
	 * @Title: getContext 
	 *
	 */
	public static Context getContext(){
		return getInstance().context;
	}

	/**
	 * 获取线程池
	 * @Title: getExecutor 
	 *
	 */
	public static ExecutorService getExecutor(){
		// This is checked twice so that concurrent first callers create only one default pool.
		if(getInstance().executor == null){
			synchronized(AppEnvironment.class){
				if(instance.executor == null) {
					getInstance();
					initExecutor(2);
				}
			}
		}
		return instance.executor;
	}

	/**
	 * 获取加载Bitmap的配置
	 * @Title: getBitmapOptions 
	 *
	 */
	public static BitmapFactory.Options getBitmapOptions() {
		// Every caller gets the same Options object, so a change made by one caller is seen by all
		// later callers.
		if (getInstance().options == null) {
			synchronized (AppEnvironment.class) {
				if (instance.options == null) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					getInstance().options = opt;
				}
			}
		}
		return instance.options;
	}
	
	/**
	 * 返回当前实例的同步单例
	 */
    private static AppEnvironment getInstance() {
		if (instance == null) {
			synchronized (AppEnvironment.class) {
				if (instance == null) {
					instance = new AppEnvironment();
				}
			}
		}
		return instance;
	}
    
}

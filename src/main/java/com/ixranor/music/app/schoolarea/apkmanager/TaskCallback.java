package com.ixranor.music.app.schoolarea.apkmanager;

/**
 * <h2>任务回调接口</h2>
 */
public interface TaskCallback {
	
	/** 任务失败.*/
	public abstract void onFailure();
	
	/** 任务成功. 
	 * @param retval	返回值
	 */
	public abstract void onSuccess(Object retval);
}

package com.ixranor.a.device;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭所有的Activity
 * @ClassName: ActivityStack
 *
 */
public class ActivityStack {
	
	/**
	 * Shared by all callers. The constructor replaces it, and reset() sets it back to null.
	 */
	static List activities = null;
	private static ActivityStack instance = null;

	/**
	 * 初始化Activity容器
	 */
	public ActivityStack() {
		activities = new ArrayList();
	}
	
	/**
	 * 关闭所有界面
	 * @Title: finishAll 
	 *
	 */
	public static void finishAll() {
		// Null entries are skipped, and an exception from one finish() does not stop the rest. The
		// list is emptied afterwards.
		if(null != activities) {
			int len = activities.size();
			Activity activity = null;
			for (int i = 0; i < len; i++) {
				activity = (Activity) activities.get(i);
				if (null != activity) {
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			activities.clear();
		}
	}

	/**
	 * 添加一个Acivity到列表，并清除已经finishing 的Activity
	 * @Title: addActivity 
	 *
	 */
	public static void addActivity(Activity activity) {
		if(activities == null){
			getInstance();
		}
		// The add runs on the calling thread, so the activity is in the list when this returns.
		new AddActivityTask(activity).run();
	}
	
	/**
	 * 清除启动的界面，重新初始化Activity容器
	 * @Title: reset 
	 *
	 */
	public static void reset() {
		if (activities != null) {
			activities.clear();
			activities = null;
		}
		// Clearing the instance lets the next addActivity build a fresh list.
		instance = null;
	}
	
	/**
	 * 同步单例工厂
	 * @Title: getInstance 
	 *
	 */
	private static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

}

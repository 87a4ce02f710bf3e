/*
 * Adds one activity to the list in ActivityStack under the ActivityStack class lock, then removes
 * every entry that is already finishing, including the one just added. If the list has been reset
 * to null, nothing is added.
 */
package com.ixranor.a.device;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

final class AddActivityTask implements Runnable {
	private final Activity activity;

	AddActivityTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		synchronized (ActivityStack.class) {
			List activities = ActivityStack.activities;
			if (null == activities) {
				return;
			}
			activities.add(activity);
			List waitToRemove = new ArrayList();
			int len = activities.size();
			Activity _act;
			for (int i = 0; i < len; i++) {
				_act = (Activity) activities.get(i);
				if (null != _act && _act.isFinishing()) {
					waitToRemove.add(_act);
				}
			}
			activities.removeAll(waitToRemove);
		}
	}
}

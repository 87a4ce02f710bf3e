package com.ixranor.common.asynctask;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有目标(如 Activity)的 AsyncTask：目标被回收后不再执行和回调，
 * 各步骤都把目标传给子类
 */
public abstract class WeakAsyncTask<Params, Progress, Result, Target> extends AsyncTask<Params, Progress, Result> {

	protected WeakReference<Target> targetRef;

	public WeakAsyncTask(Target target) {
		targetRef = new WeakReference<Target>(target);
	}

	protected void onPreExecute(Target target) {
	}

	protected abstract Result doInBackground(Target target, Params... params);

	protected void onPostExecute(Target target, Result result) {
	}

	@Override
	protected final void onPreExecute() {
		Target target = targetRef.get();
		if (target != null) {
			onPreExecute(target);
		}
	}

	@Override
	protected final Result doInBackground(Params... params) {
		Target target = targetRef.get();
		if (target == null) {
			return null;
		}
		return doInBackground(target, params);
	}

	@Override
	protected final void onPostExecute(Result result) {
		Target target = targetRef.get();
		if (target != null) {
			onPostExecute(target, result);
		}
	}
}

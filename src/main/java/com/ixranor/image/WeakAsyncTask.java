/*
 * Runs compute on a background thread while holding its target only through a WeakReference, so
 * the task does not keep the target reachable. If the target is gone, compute is skipped and the
 * hooks are not called.
 */
package com.ixranor.image;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有目标的AsyncTask, 目标被回收后不再执行和回调
 * 
 * 
 */
public abstract class WeakAsyncTask extends AsyncTask {

	protected WeakReference ref;

	public WeakAsyncTask(Object target) {
		this.ref = new WeakReference(target);
	}

	protected abstract Object compute();

	protected void onPreExecuteTarget(Object target) {
	}

	protected void onPostExecuteTarget(Object target, Object result) {
	}

	@Override
	protected final Object doInBackground(Object... arg) {
		// Checked only at the start: a target collected during compute still lets compute finish,
		// and onPostExecute then skips the hook.
		if (ref.get() != null) {
			return compute();
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		Object target = ref.get();
		if (target != null)
			onPostExecuteTarget(target, result);
	}

	@Override
	protected final void onPreExecute() {
		Object target = ref.get();
		if (target != null)
			onPreExecuteTarget(target);
	}
}

package cn.domob.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Handles removal of views on the UI thread.
 * 
 */
final class ViewRemover implements Runnable {
	
	/** Outer class reference */
	final DialogContentView owner;

	/** View that must be removed */
	final View view;

	/**
	 * Only available constructor, requires the outer class and the view to be
	 * removed from the layout.
	 * 
	 * @param dcv
	 *            the outer class
	 * @param v
	 *            the view to be removed
	 */
	ViewRemover(DialogContentView dcv, final View v) {
		owner = dcv;
		view = v;
	}

	/**
	 * Gets the view's parent and removes itself from it.
	 */
	@Override
	public final void run() {
		((ViewGroup) view.getParent()).removeView(view);
	}

}

package cn.domob.ads;

/**
 * A callback for view and size events.
 * 
 */
public interface ViewCallback {

	/**
	 * Notifies that a view got attached.
	 * 
	 * @param v
	 *            the view
	 */
	void onViewAttached(ErrorResponse v);

	/**
	 * Notifies that a size changed.
	 * 
	 * @param x
	 *            the first value
	 * @param y
	 *            the second value
	 */
	void onSizeChanged(int x, int y);

}

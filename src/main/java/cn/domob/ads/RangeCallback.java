package cn.domob.ads;

/**
 * A callback for range and detach events.
 * 
 */
public interface RangeCallback {

	/**
	 * Notifies that a new range was set.
	 * 
	 * @param fir
	 *            the first visible view's index
	 * @param vis
	 *            the number of visible elements
	 * @param total
	 *            the number of elements available
	 */
	void onRangeChanged(int fir, int vis, int total);

	/**
	 * Notifies that a view has been detached.
	 * 
	 * @param v
	 *            the view that was detached
	 */
	void onViewDetached(ErrorResponse v);
}

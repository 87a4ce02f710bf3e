package cn.domob.ui;

/**
 * Describes some video playback events notified by player engines.
 * 
 */
public interface VideoProgressListener {

	/**
	 * Notifies that the video started playing.
	 */
	void onStart();

	/**
	 * Notifies video playback progress.
	 * 
	 * @param cursor
	 *            the time when the event was triggered in milliseconds
	 */
	void onProgress(long cursor);

	/**
	 * Notifies video playback progress.
	 * 
	 * @param cursor
	 *            the time when the event was triggered in milliseconds
	 */
	void onMinute(long cursor);

	/**
	 * Notifies that the video finished playing.
	 * 
	 * @param cursor
	 *            the time when the event was triggered in milliseconds
	 */
	void onFinish(long cursor);

}

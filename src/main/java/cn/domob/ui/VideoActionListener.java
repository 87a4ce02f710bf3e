package cn.domob.ui;

/**
 * This interface notifies players and overlays about user actions.
 * 
 */
public interface VideoActionListener {

	/**
	 * Called when the video gets closed.
	 */
	void onClose();

	void onUrlClick(String url);
	
	void onResume();
	
	void onPause();
	
	void onStop();
	
	void onShowView(DialogContentView v);
	
	void onDeleteLocal();
}

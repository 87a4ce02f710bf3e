/*
 * Background job started by the scan button. It reads the selected folders when it runs and hands
 * them, with scanHandler, to the scanner.
 */
package com.ixranor.music.app.player;

final class ScanMusicTask implements Runnable{
	final ScanMusicActivity activity;
	public final void run(){
		activity.musicScanner.scan(activity.folderAdapter.getSelectedPaths(), activity.scanHandler);
	}
	 ScanMusicTask(ScanMusicActivity activity){
		this.activity = activity;
	}
}

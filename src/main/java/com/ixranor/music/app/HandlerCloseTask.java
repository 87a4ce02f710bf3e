package com.ixranor.music.app;

final class HandlerCloseTask implements Runnable {
	final NewWebviewActivity activity;

	HandlerCloseTask(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		System.out.println("handler close: " + System.currentTimeMillis());
		if (this.activity.pageHandler != null) this.activity.pageHandler.close();
	}
}

/*
 * On mobile, flushes pending bytes, sends the stored mobile total and schedules the next check.
 */
package com.ixranor.music.traffic;

final class UploadCheckRunnable implements Runnable {
	final Traffic3GService service;

	UploadCheckRunnable(Traffic3GService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if ("mobile".equals(service.networkType)) {
			service.updateTraffic();
			final long trafficDB = service.getStoredTraffic("mobile");
			if (trafficDB >= 0) {
				new UploadTrafficTask(this, trafficDB).execute(new String[] { "" });
				// The repost sits inside the mobile branch, so a run on another network stops the
				// cycle.
				service.handler.postDelayed(service.uploadTask, service.uploadInterval);
			}
		}
	}
}

/*
 * Samples the UID byte total when the network changes, credits the bytes since the previous sample
 * to the other account, and resets the baseline.
 */
package com.ixranor.music.traffic;

final class TrafficSampleRunnable implements Runnable {
	final Traffic3GService service;

	TrafficSampleRunnable(Traffic3GService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		final long total = Traffic3GService.getTotalTraffic();
		// A zero baseline means this is the first sample, so only the total is recorded.
		if (!(service.lastTotalBytes == 0)) {

			TrafficAccount ta = new TrafficAccount();
			service.trafficDelta = total - service.lastTotalBytes;
			// Here only the zero-delta case can return; e.g. a baseline of 2000, a total of 2600
			// and a new type of WIFI add 600 to the mobile row.
			if (service.trafficDelta == total || service.trafficDelta == 0) {
				return;
			}
			// the traffic since the last sample belongs to the previous network
			if (service.networkType.equals("WIFI")) {
				service.mobileTraffic = service.getStoredTraffic("mobile");
				service.mobileTraffic = service.mobileTraffic + service.trafficDelta;
				ta.setAccountId(1);
				ta.setTraffic(service.mobileTraffic);
				service.saveAccount(ta);
			} else if (service.networkType.equals("mobile")) {
				service.wifiTraffic = service.getStoredTraffic("WIFI");
				service.wifiTraffic = service.wifiTraffic + service.trafficDelta;
				ta.setAccountId(2);
				ta.setTraffic(service.wifiTraffic);
				service.saveAccount(ta);
			}
		}
		service.lastTotalBytes = total;
	}
}

/*
 * Receives location fixes for a LocationReporter, forwards the first one and then unregisters
 * itself, so it works as a one-shot listener. The provider and status callbacks do nothing.
 */
package cn.domob.ads;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	final LocationReporter owner;
	protected LocationManager locationManager;

	LocationUpdateListener(LocationReporter owner,
			LocationManager locationManager) {
		this.owner = owner;
		this.locationManager = locationManager;
	}

	public final void onLocationChanged(Location location) {
		LogTag tag = DeviceInfo.logger;
		DeviceInfo.class.getSimpleName();
		LocationReporter.reportLocation(owner, location);
		// The listener is removed after reporting. The manager must be the one it was registered
		// with, or updates keep arriving.
		this.locationManager.removeUpdates(this);
	}

	public final void onProviderDisabled(String provider) {
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}

}

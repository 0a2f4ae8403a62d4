// Stand-in for the map SDK's location client: hands the work to Android's LocationManager (GPS).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocationClient implements LocationListener {
	private final LocationManager locationManager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	// Client for the context.
	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	// Sets the listener told each fix.
	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	// Sets the option.
	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	// Starts locating: a GPS fix every second (the only mode, Hight_Accuracy).
	public void startLocation() {
		// The option is ignored: always GPS alone, every second, where the SDK's high accuracy
		// mode also uses network fixes.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, this);
	}

	// Stops locating.
	public void stopLocation() {
		locationManager.removeUpdates(this);
	}

	// Drops the listener; the client is not used again.
	public void onDestroy() {
		listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(location));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

/*
 * Collects device position and speed, through the AMap location client when AppUtils.isChinaLocale
 * holds and through the platform LocationManager otherwise. Fixes from both sources go to
 * updateLocation. That method publishes speed, altitude and coordinates to AppUtils' static
 * strings and to any visible views, and saves the coordinates through LocationDao when the fix is
 * accurate enough. startLocating and stopLocating toggle the chosen source, and the locating flag
 * prevents registering twice. mapLocator is created only in the China-locale case, and only that
 * branch uses it.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;

import java.util.Locale;

public final class LocationTracker implements LocationListener,
		AMapLocationListener, LocationSource {
	private AMapLocationClientOption clientOption;
	private Context context;
	private LocationDao locationDao;
	private AMap mapLocator;
	private AMapLocationClient locationClient;
	private LocationManager locationManager;
	/**
	 * Guards startLocating so updates are registered once, until stopLocating clears it.
	 */
	private boolean locating = false;

	public LocationTracker(Context paramContext) {
		this.context = paramContext;
		this.locationManager = (LocationManager) paramContext
				.getSystemService(Context.LOCATION_SERVICE);
		this.locationDao = new LocationDao(paramContext);
		if ((AppUtils.isChinaLocale(paramContext)) && (this.mapLocator == null))
			this.mapLocator = new MapView(this.context).getMap();
	}

	/**
	 * Locale.US keeps a dot as the decimal separator; with six places, 12.3456789 becomes
	 * "12.345679".
	 */
	private static String formatCoordinate(double paramDouble) {
		return String.format(Locale.US, "%.6f", new Object[] { Double
				.valueOf(paramDouble) });
	}

	public static void promptEnableGps(Context paramContext) {
		LocationManager localLocationManager = (LocationManager) paramContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (!localLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service or application
			// rather than an Activity; settings open only when GPS is off.
			Intent localIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			paramContext.startActivity(localIntent);
		}
	}

	private void updateLocation(Location paramLocation) {
		double d = 0.0D;
		if (DeviceControlActivity.instance != null)
			DeviceControlActivity.instance.logTextView
					.setText("" + paramLocation);
		Log.v("", "MainActivity locationServiceInitial location "
				+ paramLocation);
		// getSpeed is in metres per second, so multiplying by 3.6 gives km/h: 10 m/s is shown as
		// "36".
		AppUtils.speed = String.format("%.0f",
				new Object[] { Double.valueOf(3.6D * paramLocation.getSpeed()) });
		// Negative altitudes are shown as 0.
		AppUtils.altitude = String.format("%.0f",
				new Object[] { Double.valueOf(!(paramLocation.getAltitude() < 0.0D)
						? paramLocation.getAltitude() : d) });
		if (TestGraphicalView.immediateSpeedView != null) {
			TestGraphicalView.immediateSpeedView
					.setText(AppUtils.speed);
			TestGraphicalView.immediateAltitudeView
					.setText(AppUtils.altitude);
		}
		// Coordinates are stored and shown only when the reported accuracy is 30 metres or better;
		// less accurate fixes still update speed and altitude.
		if (!(paramLocation.getAccuracy() > 30.0F)) {
			AppUtils.latitude = formatCoordinate(paramLocation
					.getLongitude());
			AppUtils.longitude = formatCoordinate(paramLocation
					.getLatitude());
			this.locationDao.saveLocation(AppUtils.latitude,
					AppUtils.longitude);
			if (SettingsActivity.locationText != null)
				SettingsActivity.locationText.setText(new StringBuilder(
						String.valueOf(AppUtils.longitude)).append(",")
						.append(AppUtils.latitude).toString());
		}
	}

	@Override
	public final void activate() {
		// The client is built once per activation; deactivate sets it to null so the next activate
		// creates a fresh one.
		if (this.locationClient == null) {
			this.locationClient = new AMapLocationClient(
					this.context);
			this.clientOption = new AMapLocationClientOption();
			this.locationClient.setLocationListener(this);
			this.clientOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			this.locationClient.setLocationOption(this.clientOption);
			this.locationClient.startLocation();
		}
	}

	@Override
	public final void onLocationChanged(AMapLocation location) {
		updateLocation(location);
	}

	@Override
	public final void deactivate() {
		if (this.locationClient != null) {
			this.locationClient.stopLocation();
			this.locationClient.onDestroy();
		}
		this.locationClient = null;
	}

	public final void startLocating() {
		// Nothing starts while the GPS provider is off, even in the AMap branch; promptEnableGps
		// can send the user to settings.
		if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (!this.locating) {
				this.locating = true;
				if (AppUtils.isChinaLocale(this.context)) {
					this.mapLocator.setLocationSource(this);
					this.mapLocator.setMyLocationEnabled(true);
				} else {
					// Asks for at most one update per second with no minimum distance. The network
					// provider is added only when it is enabled, and both feed onLocationChanged.
					this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L,
							0.0F, this);
					if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
						this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								1000L, 0.0F, this);
				}
			}
		}
	}

	public final void stopLocating() {
		this.locating = false;
		// The China-locale branch only turns off the map's my-location layer; otherwise
		// removeUpdates drops this listener from every provider.
		if (AppUtils.isChinaLocale(this.context)) {
			this.mapLocator.setMyLocationEnabled(false);
			return;
		}
		this.locationManager.removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(Location paramLocation) {
		updateLocation(paramLocation);
	}

	@Override
	public final void onProviderDisabled(String paramString) {
	}

	@Override
	public final void onProviderEnabled(String paramString) {
	}

	@Override
	public final void onStatusChanged(String paramString, int paramInt,
			Bundle paramBundle) {
	}
}

/*
 * Activity that reports the device position as a toast. onCreate checks that GPS or network
 * location is enabled and otherwise opens the location settings; when one is enabled it picks the
 * best enabled provider and reports the last known fix. Updates are requested in onResume and
 * removed in onPause only when providerEnabled was set, and each new fix goes through
 * updateLocation.
 */
package hank.tool;

import android.app.Activity;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import hank.tool.network.NetworkSettingsDialog;
import hank.tool.toast.ToastHelper;

public class GetLocation extends Activity implements LocationListener {
	/**
	 * Set only in the branch that chose a provider; it guards the lifecycle calls that need
	 * provider and locationManager listening.
	 */
	boolean providerEnabled;
	String provider;
	LocationManager locationManager;
	Location lastLocation;

	/**
	 * With a fix, shows latitude and longitude on two lines. Without one, the chosen provider
	 * decides the outcome: GPS shows a retry-later toast, the network provider opens
	 * NetworkSettingsDialog, and any other provider shows nothing.
	 */
	private void updateLocation(Location loction) {
		Log.v("", "provider " + provider);
		if (loction != null) {
			double Lat = loction.getLatitude();
			double Lng = loction.getLongitude();
			ToastHelper helper = new ToastHelper(this);
			helper.showToast(new StringBuilder(String.valueOf(Lat)).append(
					"\n").append(Lng).toString());

			return;
		}
		if (this.provider.equals(LocationManager.GPS_PROVIDER)) {
			ToastHelper helper = new ToastHelper(this);
			helper.showToast("目前接收不良請稍後再試試看");

			return;
		}
		if (this.provider.equals(LocationManager.NETWORK_PROVIDER)) {
			NetworkSettingsDialog dialog = new NetworkSettingsDialog(this);
			dialog.showDialog();

			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.providerEnabled = false;

		this.locationManager = ((LocationManager) getSystemService(LOCATION_SERVICE));
		if ((!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				&& (!this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
			new ToastHelper(this).showToast("請開啟定位服務");
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		} else {
			this.providerEnabled = true;

			Criteria criteria = new Criteria();

			// An empty Criteria with enabledOnly true returns the best provider currently enabled;
			// the same provider is used for the last known fix and for later updates.
			this.provider = this.locationManager.getBestProvider(criteria, true);

			this.lastLocation = this.locationManager
					.getLastKnownLocation(this.provider);
			
			updateLocation(this.lastLocation);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		this.lastLocation = location;
		updateLocation(this.lastLocation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.providerEnabled) {
			this.locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.providerEnabled) {
			// Requests updates at most every 1000 ms and only after the position moves at least 1
			// metre.
			this.locationManager.requestLocationUpdates(this.provider, 1000L,
					1.0F, this);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

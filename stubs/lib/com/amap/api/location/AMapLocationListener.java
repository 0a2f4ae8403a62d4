// Stand-in for the map SDK's location listener.
package com.amap.api.location;

public interface AMapLocationListener {
	// Told each location fix.
	void onLocationChanged(AMapLocation location);
}

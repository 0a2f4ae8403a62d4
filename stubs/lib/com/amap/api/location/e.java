// Stand-in for the map SDK's location listener.
package com.amap.api.location;

public interface e {
	// Told each location fix.
	void a(AMapLocation location);
}

// Stand-in for the map SDK's map: shows "my location" from its location source.
package com.amap.api.maps;

public class AMap {
	private LocationSource source;

	// Sets the location source.
	public void setLocationSource(LocationSource source) {
		this.source = source;
	}

	// Shows "my location" by activating the source, or hides it by deactivating it.
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled) {
			source.activate();
		} else {
			source.deactivate();
		}
	}
}

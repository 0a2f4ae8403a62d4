// Stand-in for the map SDK's location source, which the map activates to show "my location".
package com.amap.api.maps;

public interface LocationSource {
	// Starts giving locations.
	void activate();

	// Stops giving locations.
	void deactivate();
}

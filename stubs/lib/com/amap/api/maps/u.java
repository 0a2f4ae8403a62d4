// Stand-in for the map SDK's location source, which the map activates to show "my location".
package com.amap.api.maps;

public interface u {
	// Starts giving locations.
	void a();

	// Stops giving locations.
	void b();
}

// Stand-in for the map SDK's map: shows "my location" from its location source.
package com.amap.api.maps;

public class a {
	private u source;

	// Sets the location source.
	public void a(u source) {
		this.source = source;
	}

	// Shows "my location" by activating the source, or hides it by deactivating it.
	public void a(boolean enabled) {
		if (enabled) {
			source.a();
		} else {
			source.b();
		}
	}
}

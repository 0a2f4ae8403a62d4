// Stand-in for the map SDK's map view.
package com.amap.api.maps;

import android.content.Context;
import android.view.View;

public class MapView extends View {
	private final AMap map = new AMap();

	// Map view for the context.
	public MapView(Context context) {
		// Draws nothing, unlike the SDK's view, which shows the map.
		super(context);
	}

	// The map shown by this view.
	public AMap getMap() {
		return map;
	}
}

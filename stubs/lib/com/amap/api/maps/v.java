// Stand-in for the map SDK's map view.
package com.amap.api.maps;

import android.content.Context;
import android.view.View;

public class v extends View {
	private final a map = new a();

	// Map view for the context.
	public v(Context context) {
		super(context);
	}

	// The map shown by this view.
	public a a() {
		return map;
	}
}

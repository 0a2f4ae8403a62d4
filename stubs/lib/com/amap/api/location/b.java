// Stand-in for the map SDK's location client option.
package com.amap.api.location;

public class b {
	c mode = c.Hight_Accuracy;

	// Sets the location mode.
	public void a(c mode) {
		this.mode = mode;
	}
}

// Stand-in for the map SDK's location client option.
package com.amap.api.location;

public class AMapLocationClientOption {
	// Location mode.
	public enum AMapLocationMode {
		/**
		 * Only this mode here; the SDK also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}

	AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

	// Sets the location mode.
	public void setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
	}
}

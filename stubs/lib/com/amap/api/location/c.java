// Stand-in for the map SDK's location mode.
package com.amap.api.location;

public enum c {
	Hight_Accuracy
}

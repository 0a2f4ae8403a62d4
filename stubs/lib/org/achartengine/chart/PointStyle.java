// Stand-in for the chart library's point style.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE here; the library also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
	 */
	CIRCLE
}

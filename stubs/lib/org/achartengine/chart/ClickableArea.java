// Stand-in for the chart library's clickable area: a screen rectangle and the data point in it.
package org.achartengine.chart;

import android.graphics.RectF;

public class ClickableArea {
	public final RectF rect;
	public final double x;
	public final double y;

	// Area of one drawn point.
	public ClickableArea(RectF rect, double x, double y) {
		this.rect = rect;
		this.x = x;
		this.y = y;
	}
}

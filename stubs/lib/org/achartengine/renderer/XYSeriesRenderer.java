// Stand-in for the chart library's XY series renderer: line, points and value labels.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.text.NumberFormat;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	public float lineWidth = 1;
	public PointStyle pointStyle;
	public boolean fillPoints;

	// Sets the line width.
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	// Sets the point style.
	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	// Fills the points.
	public void fillPoints() {
		fillPoints = true;
	}

	// Format of the values written over points, none by default.
	public NumberFormat getChartValuesFormat() {
		return null;
	}

	// Distance of the value labels from their point.
	public float getChartValuesSpacing() {
		return 5;
	}

	// Text size of the value labels.
	public float getChartValuesTextSize() {
		return 10;
	}
}

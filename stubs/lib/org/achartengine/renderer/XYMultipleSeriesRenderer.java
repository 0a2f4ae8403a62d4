// Stand-in for the chart library's XY renderer: visible range, pan limits, margins and bars.
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	// Orientation of the chart.
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	/**
	 * Unset bounds are 0 here; the library's unset bounds mean fit to the data.
	 */
	public double xMin, xMax, yMin, yMax;
	// top, left, bottom, right
	public int[] margins = { 20, 30, 10, 20 };
	public int marginsColor;
	public double[] panLimits;
	public boolean panEnabled;
	public boolean showAxes = true;
	private float barWidth;

	// Hides the axes.
	public void hideAxes() {
		showAxes = false;
	}

	// Hides the axis labels.
	public void hideLabels() {
		showLabels = false;
	}

	// Shows or hides the legend.
	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	// Paints the background in the colour.
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		applyBackground = true;
	}

	// Colour of the margins.
	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	// Sets the margins: top, left, bottom, right.
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	// Sets the visible x minimum.
	public void setXAxisMin(double min) {
		xMin = min;
	}

	// Sets the visible x maximum.
	public void setXAxisMax(double max) {
		xMax = max;
	}

	// Lets a drag pan the x axis.
	public void enablePan() {
		panEnabled = true;
	}

	// Sets the bar width in pixels.
	public void setBarWidth(float width) {
		barWidth = width;
	}

	// Bar width in pixels, 0 for automatic.
	public float getBarWidth() {
		return barWidth;
	}

	// Space between bars, as a share of the bar width.
	public double getBarSpacing() {
		return 0;
	}

	// Sets the visible range: x min, x max, y min, y max.
	public void setRange(double[] range) {
		xMin = range[0];
		xMax = range[1];
		yMin = range[2];
		yMax = range[3];
	}

	// Sets the pan limits: x min, x max, y min, y max.
	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	// Orientation of the chart.
	public Orientation getOrientation() {
		return Orientation.HORIZONTAL;
	}
}

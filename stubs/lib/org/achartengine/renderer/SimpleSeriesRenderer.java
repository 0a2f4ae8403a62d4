// Stand-in for the chart library's series renderer: how one series is coloured.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;
	/**
	 * Always false here; the library enables it with setGradientEnabled.
	 */
	private boolean gradient;
	private double gradientStartValue;
	private int gradientStartColor;
	private double gradientStopValue;
	private int gradientStopColor;

	// Series colour.
	public int getColor() {
		return color;
	}

	// Sets the series colour.
	public void setColor(int color) {
		this.color = color;
	}

	// Whether bars are filled with a gradient.
	public boolean isGradientEnabled() {
		return gradient;
	}

	// Value where the gradient starts.
	public double getGradientStartValue() {
		return gradientStartValue;
	}

	// Colour where the gradient starts.
	public int getGradientStartColor() {
		return gradientStartColor;
	}

	// Value where the gradient stops.
	public double getGradientStopValue() {
		return gradientStopValue;
	}

	// Colour where the gradient stops.
	public int getGradientStopColor() {
		return gradientStopColor;
	}

	// Whether the series has a legend item.
	public boolean isShowLegendItem() {
		return true;
	}
}

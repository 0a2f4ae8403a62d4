// Stand-in for the chart library's series renderer: how one series is coloured.
package org.achartengine.c;

import android.graphics.Color;

public class e {
	private int color = Color.BLUE;
	private boolean gradient;
	private double gradientStartValue;
	private int gradientStartColor;
	private double gradientStopValue;
	private int gradientStopColor;

	// Series colour.
	public int a() {
		return color;
	}

	// Sets the series colour.
	public void a(int color) {
		this.color = color;
	}

	// Whether bars are filled with a gradient.
	public boolean c() {
		return gradient;
	}

	// Value where the gradient starts.
	public double g() {
		return gradientStartValue;
	}

	// Colour where the gradient starts.
	public int f() {
		return gradientStartColor;
	}

	// Value where the gradient stops.
	public double e() {
		return gradientStopValue;
	}

	// Colour where the gradient stops.
	public int h() {
		return gradientStopColor;
	}

	// Whether the series has a legend item.
	public boolean i() {
		return true;
	}
}

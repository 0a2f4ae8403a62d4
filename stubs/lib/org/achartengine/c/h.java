// Stand-in for the chart library's XY series renderer: line, points and value labels.
package org.achartengine.c;

import java.text.NumberFormat;

public class h extends e {
	public float lineWidth = 1;
	public org.achartengine.a.o pointStyle;
	public boolean fillPoints;

	// Sets the line width.
	public void a(float width) {
		lineWidth = width;
	}

	// Sets the point style.
	public void a(org.achartengine.a.o style) {
		pointStyle = style;
	}

	// Fills the points.
	public void p() {
		fillPoints = true;
	}

	// Format of the values written over points, none by default.
	public NumberFormat l() {
		return null;
	}

	// Distance of the value labels from their point.
	public float A() {
		return 5;
	}

	// Text size of the value labels.
	public float y() {
		return 10;
	}
}

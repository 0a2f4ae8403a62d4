// Stand-in for the chart library's renderer base: background, legend, labels and series renderers.
package org.achartengine.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b {
	private final List<e> renderers = new ArrayList<e>();
	boolean showLegend = true;
	boolean showLabels = true;
	boolean applyBackground;
	int backgroundColor = Color.BLACK;

	// Legend height set by the caller, 0 for automatic.
	public int R() {
		return 0;
	}

	// Whether the legend is shown.
	public boolean w() {
		return showLegend;
	}

	// Whether axis labels are shown.
	public boolean o() {
		return showLabels;
	}

	// Text size of the labels.
	public float l() {
		return 10;
	}

	// Whether pie labels are shown.
	public boolean n() {
		return showLabels;
	}

	// Whether the background colour is painted.
	public boolean g() {
		return applyBackground;
	}

	// Background colour.
	public int f() {
		return backgroundColor;
	}

	// Text size of the legend.
	public float C() {
		return 12;
	}

	// Number of series renderers.
	public int e() {
		return renderers.size();
	}

	// Series renderer at the index.
	public e a(int index) {
		return renderers.get(index);
	}

	// Adds a series renderer.
	public void a(e renderer) {
		renderers.add(renderer);
	}

	// Removes every series renderer.
	public void d() {
		renderers.clear();
	}
}

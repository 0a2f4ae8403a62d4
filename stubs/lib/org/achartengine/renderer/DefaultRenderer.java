// Stand-in for the chart library's renderer base: background, legend, labels and series renderers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	boolean showLegend = true;
	boolean showLabels = true;
	boolean applyBackground;
	int backgroundColor = Color.BLACK;

	// Legend height set by the caller, 0 for automatic.
	public int getLegendHeight() {
		return 0;
	}

	// Whether the legend is shown.
	public boolean isShowLegend() {
		return showLegend;
	}

	// Whether axis labels are shown.
	public boolean isShowLabels() {
		return showLabels;
	}

	// Text size of the labels.
	public float getLabelsTextSize() {
		return 10;
	}

	// Whether pie labels are shown.
	public boolean isShowPieLabels() {
		return showLabels;
	}

	// Whether the background colour is painted.
	public boolean isApplyBackgroundColor() {
		return applyBackground;
	}

	// Background colour.
	public int getBackgroundColor() {
		return backgroundColor;
	}

	// Text size of the legend.
	public float getLegendTextSize() {
		return 12;
	}

	// Number of series renderers.
	public int getSeriesRendererCount() {
		return renderers.size();
	}

	// Series renderer at the index.
	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	// Adds a series renderer.
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	// Removes every series renderer.
	public void removeAllRenderers() {
		renderers.clear();
	}
}

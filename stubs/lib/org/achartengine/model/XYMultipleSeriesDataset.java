// Stand-in for the chart library's XY dataset: the series a chart draws, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	// Adds a series.
	public void addSeries(XYSeries s) {
		series.add(s);
	}

	// Removes every series.
	public void clear() {
		series.clear();
	}

	// Series at the index.
	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}

	// Number of series.
	public int getSeriesCount() {
		return series.size();
	}
}

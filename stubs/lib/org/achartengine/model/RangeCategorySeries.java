// Stand-in for the chart library's range series: a minimum and maximum per index.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class RangeCategorySeries {
	private final String title;
	private final List<double[]> ranges = new ArrayList<double[]>();

	// Range series with a title.
	public RangeCategorySeries(String title) {
		this.title = title;
	}

	// Adds a range.
	public void add(double min, double max) {
		ranges.add(new double[] { min, max });
	}

	// Number of ranges.
	public int getItemCount() {
		return ranges.size();
	}

	// XY series of two points per range: (index, min) then (index, max).
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title);
		for (int i = 0; i < ranges.size(); i++) {
			series.add(i, ranges.get(i)[0]);
			series.add(i, ranges.get(i)[1]);
		}
		return series;
	}
}

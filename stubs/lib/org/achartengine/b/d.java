// Stand-in for the chart library's range series: a minimum and maximum per index.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	private final String title;
	private final List<double[]> ranges = new ArrayList<double[]>();

	// Range series with a title.
	public d(String title) {
		this.title = title;
	}

	// Adds a range.
	public void a(double min, double max) {
		ranges.add(new double[] { min, max });
	}

	// Number of ranges.
	public int b() {
		return ranges.size();
	}

	// XY series of two points per range: (index, min) then (index, max).
	public h c() {
		h series = new h(title);
		for (int i = 0; i < ranges.size(); i++) {
			series.a(i, ranges.get(i)[0]);
			series.a(i, ranges.get(i)[1]);
		}
		return series;
	}
}

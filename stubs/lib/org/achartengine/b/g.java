// Stand-in for the chart library's XY dataset: the series a chart draws, in order.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class g {
	private final List<h> series = new ArrayList<h>();

	// Adds a series.
	public void a(h s) {
		series.add(s);
	}

	// Removes every series.
	public void a() {
		series.clear();
	}

	// Series at the index.
	public h a(int index) {
		return series.get(index);
	}

	// Number of series.
	public int b() {
		return series.size();
	}
}

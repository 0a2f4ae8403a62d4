// Stand-in for the chart library's pan listener (the library is not served by any registry).
package org.achartengine.d;

public interface d {
	// Told after a drag has moved the chart's visible range.
	void a();
}

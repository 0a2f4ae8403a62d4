// Stand-in for the chart library's pan listener (the library is not served by any registry).
package org.achartengine.tools;

public interface PanListener {
	// Told after a drag has moved the chart's visible range.
	void panApplied();
}

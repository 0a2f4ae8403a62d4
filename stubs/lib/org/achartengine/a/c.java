// Stand-in for the chart library's bar chart type.
package org.achartengine.a;

public enum c {
	DEFAULT, STACKED, HEAPED
}

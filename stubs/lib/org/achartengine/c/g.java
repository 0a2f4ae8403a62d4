// Stand-in for the chart library's chart orientation.
package org.achartengine.c;

public enum g {
	HORIZONTAL, VERTICAL
}

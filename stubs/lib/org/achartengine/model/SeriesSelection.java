// Stand-in for the chart library's series selection type, named only by AbstractChart.
package org.achartengine.model;

/**
 * Empty here; the library's holds series index, point index, value.
 */
public class SeriesSelection {
}

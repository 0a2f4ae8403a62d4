// Stand-in for the chart library's screen point type, named only by AbstractChart.
package org.achartengine.model;

/**
 * Empty here; the library's point holds x and y.
 */
public class Point {
}

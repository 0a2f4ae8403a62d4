// Stand-in for the chart library's XY series: points in the order they were added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	public final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	// Series with a title.
	public XYSeries(String title) {
		this.title = title;
	}

	// Adds a point.
	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	// Removes the point at the index.
	public void remove(int index) {
		points.remove(index);
	}

	// Removes every point.
	public void clear() {
		points.clear();
	}

	// x of the point at the index.
	public double getX(int index) {
		return points.get(index)[0];
	}

	// y of the point at the index.
	public double getY(int index) {
		return points.get(index)[1];
	}

	// Number of points.
	public int getItemCount() {
		return points.size();
	}

	// Largest x, 0 when empty.
	public double getMaxX() {
		return max(0);
	}

	// Largest y, 0 when empty.
	public double getMaxY() {
		return max(1);
	}

	// Index of the y scale the series is drawn on.
	public int getScaleNumber() {
		return 0;
	}

	/**
	 * Empty gives 0 here; the library returns negative Double.MAX_VALUE.
	 */
	private double max(int axis) {
		double max = points.isEmpty() ? 0 : -Double.MAX_VALUE;
		for (double[] point : points) {
			max = Math.max(max, point[axis]);
		}
		return max;
	}
}

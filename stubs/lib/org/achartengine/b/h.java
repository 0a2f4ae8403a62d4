// Stand-in for the chart library's XY series: points in the order they were added.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class h {
	public final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	// Series with a title.
	public h(String title) {
		this.title = title;
	}

	// Adds a point.
	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}

	// Removes the point at the index.
	public void a(int index) {
		points.remove(index);
	}

	// Removes every point.
	public void c() {
		points.clear();
	}

	// x of the point at the index.
	public double b(int index) {
		return points.get(index)[0];
	}

	// y of the point at the index.
	public double c(int index) {
		return points.get(index)[1];
	}

	// Number of points.
	public int e() {
		return points.size();
	}

	// Largest x, 0 when empty.
	public double h() {
		return max(0);
	}

	// Largest y, 0 when empty.
	public double i() {
		return max(1);
	}

	// Index of the y scale the series is drawn on.
	public int a() {
		return 0;
	}

	private double max(int axis) {
		double max = points.isEmpty() ? 0 : -Double.MAX_VALUE;
		for (double[] point : points) {
			max = Math.max(max, point[axis]);
		}
		return max;
	}
}

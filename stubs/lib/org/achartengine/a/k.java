// Stand-in for the chart library's XY chart: maps each series into the view and draws lines and points.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class k extends a {
	protected org.achartengine.b.g o;
	protected org.achartengine.c.f p;
	private float left, top, right, bottom;

	// Chart of the dataset drawn with the renderer.
	public k(org.achartengine.b.g dataset, org.achartengine.c.f renderer) {
		o = dataset;
		p = renderer;
	}

	// Draws background, axes, labels, every series and the legend into the area.
	@Override
	public void a(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		int legendSize = p.w() ? a(p, height / 5, 0) : 0;
		int[] m = p.margins;
		left = x + m[1];
		top = y + m[0];
		right = x + width - m[3];
		bottom = y + height - m[2] - legendSize;
		a(p, canvas, x, y, width, height, paint, false, 0);
		if (m[0] > 0) a(p, canvas, x, y, width, m[0], paint, true, p.marginsColor);
		if (m[1] > 0) a(p, canvas, x, y, m[1], height, paint, true, p.marginsColor);
		if (p.xMax <= p.xMin || p.yMax <= p.yMin) {
			return;
		}
		float yAxisValue = Math.max(top, Math.min(bottom, (float) a(new double[] { 0, 0 }, 0)[1]));
		paint.setColor(0xFFBBBBBB);
		paint.setTextSize(p.l());
		if (p.showAxes) {
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		if (p.o()) {
			a(canvas, a((java.text.NumberFormat) null, p.yMax), left, top + p.l(), paint);
			a(canvas, a((java.text.NumberFormat) null, p.yMin), left, bottom, paint);
			a(canvas, a((java.text.NumberFormat) null, p.xMax), right - p.l() * 2, bottom + p.l(), paint);
		}
		String[] titles = new String[o.b()];
		for (int i = 0; i < o.b() && i < p.e(); i++) {
			org.achartengine.b.h series = o.a(i);
			titles[i] = series.title;
			List<Float> points = new ArrayList<Float>();
			List<Double> values = new ArrayList<Double>();
			// The visible points, plus the one point just before and the one just after the x range.
			int first = 0;
			while (first < series.e() && series.b(first) < p.xMin) {
				first++;
			}
			int last = series.e() - 1;
			while (last >= 0 && series.b(last) > p.xMax) {
				last--;
			}
			int startIndex = -1;
			for (int j = Math.max(0, first - 1); j <= Math.min(series.e() - 1, last + 1); j++) {
				double vx = series.b(j);
				double vy = series.c(j);
				if (a(vy) && !a()) {
					continue;
				}
				if (startIndex < 0) {
					startIndex = j;
				}
				double[] point = a(new double[] { vx, vy }, series.a());
				points.add((float) point[0]);
				points.add((float) point[1]);
				values.add(vx);
				values.add(vy);
			}
			if (!points.isEmpty()) {
				org.achartengine.c.h seriesRenderer = (org.achartengine.c.h) p.a(i);
				a(canvas, paint, points, seriesRenderer, yAxisValue, i, startIndex);
				a(points, values, yAxisValue, i, startIndex);
			}
		}
		if (p.w()) {
			a(canvas, p, titles, (int) left, (int) right, y, width, height, legendSize, paint, false);
		}
	}

	// Draws one series as a line through its points, with a circle on each point when styled.
	public void a(Canvas canvas, Paint paint, List points, org.achartengine.c.h seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		paint.setColor(seriesRenderer.a());
		paint.setStrokeWidth(seriesRenderer.lineWidth);
		paint.setStyle(Paint.Style.STROKE);
		a(canvas, points, paint, false);
		if (seriesRenderer.pointStyle == org.achartengine.a.o.CIRCLE) {
			paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i + 1 < points.size(); i += 2) {
				canvas.drawCircle((Float) points.get(i), (Float) points.get(i + 1),
						Math.max(3, seriesRenderer.lineWidth), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}

	// Clickable areas, a small square around each point.
	protected e[] a(List points, List values, float yAxisValue, int seriesIndex, int startIndex) {
		e[] areas = new e[points.size() / 2];
		for (int i = 0; i + 1 < points.size(); i += 2) {
			float px = (Float) points.get(i);
			float py = (Float) points.get(i + 1);
			areas[i / 2] = new e(new RectF(px - 10, py - 10, px + 10, py + 10),
					(Double) values.get(i), (Double) values.get(i + 1));
		}
		return areas;
	}

	// Screen point of a data point; the chart has one y scale.
	public double[] a(double[] real, int scale) {
		double sx = left + (real[0] - p.xMin) * (right - left) / (p.xMax - p.xMin);
		double sy = bottom - (real[1] - p.yMin) * (bottom - top) / (p.yMax - p.yMin);
		return new double[] { sx, sy };
	}

	// Draws text at the point, turned by the angle in degrees.
	protected void a(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
		canvas.save();
		canvas.rotate(angle, x, y);
		a(canvas, text, x, y, paint);
		canvas.restore();
	}

	// Whether null values are drawn.
	protected boolean a() {
		return false;
	}

	// Chart type name.
	public String b() {
		return "Line";
	}

	// Width of a legend item's shape.
	@Override
	public int a(int seriesIndex) {
		return 30;
	}

	// Draws a legend item's shape: a short line in the series colour.
	@Override
	public void a(Canvas canvas, org.achartengine.c.e seriesRenderer, float x, float y, int seriesIndex,
			Paint paint) {
		canvas.drawLine(x, y, x + 30, y, paint);
	}

	// Moves the visible x range by a drag of dx pixels, kept within the pan limits; true when it moved.
	public boolean pan(float dx) {
		if (!p.panEnabled || right <= left || p.xMax <= p.xMin) {
			return false;
		}
		double shift = -dx * (p.xMax - p.xMin) / (right - left);
		if (p.panLimits != null) {
			shift = Math.max(p.panLimits[0] - p.xMin, Math.min(p.panLimits[1] - p.xMax, shift));
		}
		if (shift == 0) {
			return false;
		}
		p.c(new double[] { p.xMin + shift, p.xMax + shift, p.yMin, p.yMax });
		return true;
	}
}

// Stand-in for the chart library's XY chart: maps each series into the view and draws lines and points.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public class XYChart extends AbstractChart {
	protected XYMultipleSeriesDataset mDataset;
	protected XYMultipleSeriesRenderer mRenderer;
	private float left, top, right, bottom;

	// Chart of the dataset drawn with the renderer.
	public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	// Draws background, axes, labels, every series and the legend into the area.
	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		int legendSize = mRenderer.isShowLegend() ? getLegendSize(mRenderer, height / 5, 0) : 0;
		int[] m = mRenderer.margins;
		left = x + m[1];
		top = y + m[0];
		right = x + width - m[3];
		bottom = y + height - m[2] - legendSize;
		drawBackground(mRenderer, canvas, x, y, width, height, paint, false, 0);
		// Only the top and left margins get marginsColor here; the library paints all four.
		if (m[0] > 0) drawBackground(mRenderer, canvas, x, y, width, m[0], paint, true, mRenderer.marginsColor);
		if (m[1] > 0) drawBackground(mRenderer, canvas, x, y, m[1], height, paint, true, mRenderer.marginsColor);
		// An empty or inverted range draws only the background; the library instead fits a range
		// left unset to the series' values.
		if (mRenderer.xMax <= mRenderer.xMin || mRenderer.yMax <= mRenderer.yMin) {
			return;
		}
		float yAxisValue = Math.max(top, Math.min(bottom, (float) toScreenPoint(new double[] { 0, 0 }, 0)[1]));
		paint.setColor(0xFFBBBBBB);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		if (mRenderer.showAxes) {
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		if (mRenderer.isShowLabels()) {
			drawString(canvas, getLabel(null, mRenderer.yMax), left, top + mRenderer.getLabelsTextSize(), paint);
			drawString(canvas, getLabel(null, mRenderer.yMin), left, bottom, paint);
			drawString(canvas, getLabel(null, mRenderer.xMax), right - mRenderer.getLabelsTextSize() * 2, bottom + mRenderer.getLabelsTextSize(), paint);
		}
		String[] titles = new String[mDataset.getSeriesCount()];
		for (int i = 0; i < mDataset.getSeriesCount() && i < mRenderer.getSeriesRendererCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			titles[i] = series.title;
			List<Float> points = new ArrayList<Float>();
			List<Double> values = new ArrayList<Double>();
			// The visible points, plus the one point just before and the one just after the x range.
			int first = 0;
			while (first < series.getItemCount() && series.getX(first) < mRenderer.xMin) {
				first++;
			}
			int last = series.getItemCount() - 1;
			while (last >= 0 && series.getX(last) > mRenderer.xMax) {
				last--;
			}
			int startIndex = -1;
			for (int j = Math.max(0, first - 1); j <= Math.min(series.getItemCount() - 1, last + 1); j++) {
				double vx = series.getX(j);
				double vy = series.getY(j);
				if (isNullValue(vy) && !isRenderNullValues()) {
					continue;
				}
				if (startIndex < 0) {
					startIndex = j;
				}
				double[] point = toScreenPoint(new double[] { vx, vy }, series.getScaleNumber());
				points.add((float) point[0]);
				points.add((float) point[1]);
				values.add(vx);
				values.add(vy);
			}
			if (!points.isEmpty()) {
				XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
				drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, i, startIndex);
				// The areas built here are not kept, so no click finds a point, unlike the
				// library, which stores them for getSeriesAndPointForScreenCoordinate.
				clickableAreasForPoints(points, values, yAxisValue, i, startIndex);
			}
		}
		if (mRenderer.isShowLegend()) {
			drawLegend(canvas, mRenderer, titles, (int) left, (int) right, y, width, height, legendSize, paint, false);
		}
	}

	// Draws one series as a line through its points, with a circle on each point when styled.
	public void drawSeries(Canvas canvas, Paint paint, List points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		paint.setColor(seriesRenderer.getColor());
		paint.setStrokeWidth(seriesRenderer.lineWidth);
		paint.setStyle(Paint.Style.STROKE);
		drawPath(canvas, points, paint, false);
		if (seriesRenderer.pointStyle == PointStyle.CIRCLE) {
			paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i + 1 < points.size(); i += 2) {
				canvas.drawCircle((Float) points.get(i), (Float) points.get(i + 1),
						Math.max(3, seriesRenderer.lineWidth), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}

	// Clickable areas, a small square around each point.
	protected ClickableArea[] clickableAreasForPoints(List points, List values, float yAxisValue, int seriesIndex, int startIndex) {
		ClickableArea[] areas = new ClickableArea[points.size() / 2];
		for (int i = 0; i + 1 < points.size(); i += 2) {
			float px = (Float) points.get(i);
			float py = (Float) points.get(i + 1);
			areas[i / 2] = new ClickableArea(new RectF(px - 10, py - 10, px + 10, py + 10),
					(Double) values.get(i), (Double) values.get(i + 1));
		}
		return areas;
	}

	// Screen point of a data point; the chart has one y scale.
	public double[] toScreenPoint(double[] real, int scale) {
		double sx = left + (real[0] - mRenderer.xMin) * (right - left) / (mRenderer.xMax - mRenderer.xMin);
		double sy = bottom - (real[1] - mRenderer.yMin) * (bottom - top) / (mRenderer.yMax - mRenderer.yMin);
		return new double[] { sx, sy };
	}

	// Draws text at the point, turned by the angle in degrees.
	protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
		canvas.save();
		canvas.rotate(angle, x, y);
		drawString(canvas, text, x, y, paint);
		canvas.restore();
	}

	// Whether null values are drawn.
	protected boolean isRenderNullValues() {
		return false;
	}

	// Chart type name.
	public String getChartType() {
		return "Line";
	}

	// Width of a legend item's shape.
	@Override
	public int getLegendShapeWidth(int seriesIndex) {
		return 30;
	}

	// Draws a legend item's shape: a short line in the series colour.
	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer seriesRenderer, float x, float y, int seriesIndex,
			Paint paint) {
		canvas.drawLine(x, y, x + 30, y, paint);
	}

	// Moves the visible x range by a drag of dx pixels, kept within the pan limits; true when it moved.
	public boolean pan(float dx) {
		// Only x moves here; the library's pan also moves y when y panning is on.
		if (!mRenderer.panEnabled || right <= left || mRenderer.xMax <= mRenderer.xMin) {
			return false;
		}
		double shift = -dx * (mRenderer.xMax - mRenderer.xMin) / (right - left);
		if (mRenderer.panLimits != null) {
			shift = Math.max(mRenderer.panLimits[0] - mRenderer.xMin, Math.min(mRenderer.panLimits[1] - mRenderer.xMax, shift));
		}
		if (shift == 0) {
			return false;
		}
		mRenderer.setRange(new double[] { mRenderer.xMin + shift, mRenderer.xMax + shift, mRenderer.yMin, mRenderer.yMax });
		return true;
	}
}

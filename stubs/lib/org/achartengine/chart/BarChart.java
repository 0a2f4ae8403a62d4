// Stand-in for the chart library's bar chart: each point a bar from the zero line, or, HEAPED, from
// the previous series' bar top.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class BarChart extends XYChart {
	// How the series' bars stand.
	public enum Type {
		DEFAULT, STACKED, HEAPED
	}

	protected Type mType;
	private List previous;
	private int previousSeries = -1;

	// Bar chart of the dataset, with side-by-side (DEFAULT) or full-width (STACKED, HEAPED) bars.
	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
	}

	// Draws one series as bars in the series colour; HEAPED keeps each stacked bar top in the points.
	@Override
	public void drawSeries(Canvas canvas, Paint paint, List points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		int seriesCount = mDataset.getSeriesCount();
		float half = getHalfDiffX(points, points.size(), seriesCount);
		paint.setColor(seriesRenderer.getColor());
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i + 1 < points.size(); i += 2) {
			float x = (Float) points.get(i);
			float y = (Float) points.get(i + 1);
			float base = yAxisValue;
			if (mType == Type.HEAPED && seriesIndex > 0 && previousSeries == seriesIndex - 1 && i + 1 < previous.size()) {
				base = (Float) previous.get(i + 1);
				y += base - yAxisValue;
				points.set(i + 1, y);
			}
			float barLeft = x - half;
			if (mType == Type.DEFAULT) {
				barLeft = x - seriesCount * half + seriesIndex * 2 * half;
			}
			canvas.drawRect(barLeft, Math.min(y, base), barLeft + 2 * half, Math.max(y, base), paint);
		}
		previous = points;
		previousSeries = seriesIndex;
	}

	// Half the width of a bar: the renderer's bar width, else the x step shared by the series.
	protected float getHalfDiffX(List points, int size, int seriesCount) {
		if (mRenderer.getBarWidth() > 0) {
			return mRenderer.getBarWidth() / 2;
		}
		float step = 10;
		if (size > 2) {
			step = ((Float) points.get(size - 2) - (Float) points.get(0)) / (size / 2 - 1);
		}
		if (mType == Type.DEFAULT) {
			step /= seriesCount;
		}
		return (float) (step / 2 / (1 + mRenderer.getBarSpacing()));
	}

	// Chart type name.
	@Override
	public String getChartType() {
		return "Bar";
	}
}

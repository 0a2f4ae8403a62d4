// Stand-in for the chart library's bar chart: each point a bar from the zero line, or, HEAPED, from
// the previous series' bar top.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class p extends k {
	protected c n;
	private List previous;
	private int previousSeries = -1;

	// Bar chart of the dataset, with side-by-side (DEFAULT) or full-width (STACKED, HEAPED) bars.
	public p(org.achartengine.b.g dataset, org.achartengine.c.f renderer, c type) {
		super(dataset, renderer);
		n = type;
	}

	// Draws one series as bars in the series colour; HEAPED keeps each stacked bar top in the points.
	@Override
	public void a(Canvas canvas, Paint paint, List points, org.achartengine.c.h seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		int seriesCount = o.b();
		float half = a(points, points.size(), seriesCount);
		paint.setColor(seriesRenderer.a());
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i + 1 < points.size(); i += 2) {
			float x = (Float) points.get(i);
			float y = (Float) points.get(i + 1);
			float base = yAxisValue;
			if (n == c.HEAPED && seriesIndex > 0 && previousSeries == seriesIndex - 1 && i + 1 < previous.size()) {
				base = (Float) previous.get(i + 1);
				y += base - yAxisValue;
				points.set(i + 1, y);
			}
			float barLeft = x - half;
			if (n == c.DEFAULT) {
				barLeft = x - seriesCount * half + seriesIndex * 2 * half;
			}
			canvas.drawRect(barLeft, Math.min(y, base), barLeft + 2 * half, Math.max(y, base), paint);
		}
		previous = points;
		previousSeries = seriesIndex;
	}

	// Half the width of a bar: the renderer's bar width, else the x step shared by the series.
	protected float a(List points, int size, int seriesCount) {
		if (this.p.ak() > 0) {
			return this.p.ak() / 2;
		}
		float step = 10;
		if (size > 2) {
			step = ((Float) points.get(size - 2) - (Float) points.get(0)) / (size / 2 - 1);
		}
		if (n == c.DEFAULT) {
			step /= seriesCount;
		}
		return (float) (step / 2 / (1 + this.p.ar()));
	}

	// Chart type name.
	@Override
	public String b() {
		return "Bar";
	}
}

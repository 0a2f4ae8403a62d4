// Stand-in for the chart library's chart view: draws its chart and pans it on a horizontal drag.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.tools.PanListener;

import java.util.ArrayList;
import java.util.List;

public class GraphicalView extends View {
	private final AbstractChart chart;
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private final Paint paint = new Paint();
	private float lastX;

	// View of the chart.
	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	// Repaints the chart.
	public void repaint() {
		postInvalidate();
	}

	// Adds a listener told after each drag that panned the chart.
	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a drag pans here; the library's view also zooms on a pinch when zooming is on.
		if (event.getAction() == MotionEvent.ACTION_MOVE && chart instanceof XYChart
				&& ((XYChart) chart).pan(event.getX() - lastX)) {
			invalidate();
			for (PanListener listener : panListeners) {
				listener.panApplied();
			}
		}
		lastX = event.getX();
		return true;
	}
}

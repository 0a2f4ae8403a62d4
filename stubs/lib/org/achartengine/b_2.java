// Stand-in for the chart library's chart view: draws its chart and pans it on a horizontal drag.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends View {
	private final org.achartengine.a.a chart;
	private final List<org.achartengine.d.d> panListeners = new ArrayList<org.achartengine.d.d>();
	private final Paint paint = new Paint();
	private float lastX;

	// View of the chart.
	public b_2(Context context, org.achartengine.a.a chart) {
		super(context);
		this.chart = chart;
	}

	// Repaints the chart.
	public void g() {
		postInvalidate();
	}

	// Adds a listener told after each drag that panned the chart.
	public void a(org.achartengine.d.d listener) {
		panListeners.add(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.a(canvas, 0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && chart instanceof org.achartengine.a.k
				&& ((org.achartengine.a.k) chart).pan(event.getX() - lastX)) {
			invalidate();
			for (org.achartengine.d.d listener : panListeners) {
				listener.a();
			}
		}
		lastX = event.getX();
		return true;
	}
}

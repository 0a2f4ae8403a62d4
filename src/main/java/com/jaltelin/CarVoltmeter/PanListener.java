/*
 * On a chart pan, marks the chart as not initialized and disables main scrolling under guide "17".
 * It then restarts an 800 ms delay before refreshRunnable runs, so a burst of pans triggers it
 * once.
 */
package com.jaltelin.CarVoltmeter;

import android.util.Log;

final class PanListener implements org.achartengine.tools.PanListener {
	final ChartLoadTask task;

	PanListener(ChartLoadTask task) {
		this.task = task;
	}

	@Override
	public final void panApplied() {
		this.task.chart.initialized = false;
		if (AppUtils.isGuideEquals(this.task.chart, "17"))
			MainActivity.instance.mainLayout.setScrollEnabled(false);
		this.task.chart.handler.removeCallbacks(this.task.chart.refreshRunnable);
		this.task.chart.handler.postDelayed(this.task.chart.refreshRunnable, 800L);
		Log.v("", "series.panApplied()" + this.task.chart.initialized);
	}
}

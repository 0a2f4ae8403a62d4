/*
 * Marks the chart as initialized again. When the guide check for "17" passes and MainActivity
 * exists, it also re-enables main-layout scrolling, undoing what PanListener disables.
 */
package com.jaltelin.CarVoltmeter;

import android.util.Log;

final class DisconnectedRunnable implements Runnable {
	final TestGraphicalView chart;

	DisconnectedRunnable(TestGraphicalView chart) {
		this.chart = chart;
	}

	public final void run() {
		this.chart.initialized = true;
		if ((AppUtils.isGuideEquals(this.chart, "17"))
				&& (MainActivity.instance != null))
			MainActivity.instance.mainLayout.setScrollEnabled(true);
		Log.v("", "series.disconnectedHandlerRun()"
				+ this.chart.initialized);
	}
}

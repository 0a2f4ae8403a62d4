/*
 * Reloads the chart whenever the checked button in the watched radio group changes, whichever
 * button it is.
 */
package com.jaltelin.CarVoltmeter;

import android.widget.RadioGroup;

final class ChartRefreshListener implements RadioGroup.OnCheckedChangeListener {
	final TestGraphicalView chart;

	ChartRefreshListener(TestGraphicalView chart) {
		this.chart = chart;
	}

	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		this.chart.reload();
	}
}

/*
 * Rebuilds the chart screen through an AsyncTask. onPreExecute shows screenHelper. doInBackground
 * clears the running statistics, renderers and dataset, then refills them for the selected day
 * range. onPostExecute wraps the data in a new chart view, swaps it into the container and hides
 * screenHelper. Both doInBackground and onPostExecute read the checked button of dayRangeGroup, so
 * the series that was built and the renderer that draws it match.
 */
package com.jaltelin.CarVoltmeter;

import android.os.AsyncTask;
import android.view.ViewGroup;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;

final class ChartLoadTask extends AsyncTask {
	final TestGraphicalView chart;

	ChartLoadTask(TestGraphicalView paramTestGraphicalView) {
		this.chart = paramTestGraphicalView;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// The statistic trackers are reset before the series are rebuilt, so values from the
		// previous range do not carry over.
		TestGraphicalView.resetBatterySum(this.chart);
		TestGraphicalView.resetBatteryMax(this.chart);
		TestGraphicalView.resetBatteryMin(this.chart);
		TestGraphicalView.resetSpeedMax(this.chart);
		TestGraphicalView.resetSpeedMin(this.chart);
		TestGraphicalView.resetAltitudeMax(this.chart);
		TestGraphicalView.resetAltitudeMin(this.chart);
		this.chart.chartRenderer.removeAllRenderers();
		this.chart.chartDataset.clear();
		switch (this.chart.dayRangeGroup.getCheckedRadioButtonId()) {
		// Month and week both build daily series and differ only in dataCount, which is later
		// compared with recordCount.
		case R.id.month:
			this.chart.dataCount = 108000;
			TestGraphicalView.buildDailySeries(this.chart);
			this.chart.updateDailyChart();
			break;
		case R.id.week:
			this.chart.dataCount = 25200;
			TestGraphicalView.buildDailySeries(this.chart);
			this.chart.updateDailyChart();
			break;
		case R.id.day:
			TestGraphicalView.buildHistorySeries(this.chart);
			this.chart.updateHistoryChart();
			break;
		default:
			break;
		}
		return null;
	}

	protected final void onPostExecute(Object paramObject) {
		// The summary appears only once the loaded record count reaches dataCount; the day range
		// leaves dataCount at whatever value it already had.
		if (this.chart.recordCount >= this.chart.dataCount)
			TestGraphicalView.showSummary(this.chart);
		GraphicalView chartView = null;
		switch (this.chart.dayRangeGroup.getCheckedRadioButtonId()) {
		case R.id.month:
		case R.id.week:
			// Month and week use HEAPED bars bounded by oldDate and newDate; day uses a plain
			// BarChartRenderer.
			chartView = new GraphicalView(TestGraphicalView.instance,
					new VoltageChartRenderer(TestGraphicalView.instance,
							this.chart.chartDataset, this.chart.chartRenderer,
							BarChart.Type.HEAPED,
							this.chart.oldDate, this.chart.newDate));
			break;
		case R.id.day:
			chartView = new GraphicalView(TestGraphicalView.instance,
					new BarChartRenderer(TestGraphicalView.instance,
							this.chart.chartDataset, this.chart.chartRenderer));
			break;
		default:
			break;
		}
		// Pans go to PanListener, which reschedules the chart's refreshRunnable.
		chartView.addPanListener(new PanListener(this));
		// Clears the old chart first so the container holds one view, filling it.
		this.chart.containerLayout.removeAllViews();
		this.chart.containerLayout.addView(chartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.chart.screenHelper.hide();
	}

	protected final void onPreExecute() {
		this.chart.screenHelper.show();
	}
}

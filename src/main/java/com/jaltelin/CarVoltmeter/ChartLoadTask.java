package com.jaltelin.CarVoltmeter;

import android.os.AsyncTask;

import org.achartengine.GraphicalView;

/**
 * Builds chart data in the background, then swaps the chart view in on the UI thread. The progress
 * dialog stays up for the whole load.
 */
final class ChartLoadTask extends AsyncTask {
	final TestGraphicalView chart;

	ChartLoadTask(TestGraphicalView paramTestGraphicalView) {
		this.chart = paramTestGraphicalView;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		TestGraphicalView.access$1200(this.chart);
		TestGraphicalView.access$1300(this.chart);
		TestGraphicalView.access$1400(this.chart);
		TestGraphicalView.access$1500(this.chart);
		TestGraphicalView.access$1600(this.chart);
		TestGraphicalView.access$1700(this.chart);
		TestGraphicalView.access$1800(this.chart);
		this.chart.chartRenderer.d();
		this.chart.chartDataset.a();
		// Month and week set dataCount to 108000 or 25200 before building daily bars. Day keeps
		// the existing dataCount.
		switch (this.chart.dayRangeGroup.getCheckedRadioButtonId()) {
		case R.id.month:
			this.chart.dataCount = 108000;
			TestGraphicalView.access$2300(this.chart);
			this.chart.updateDailyChart();
			break;
		case R.id.week:
			this.chart.dataCount = 25200;
			TestGraphicalView.access$2300(this.chart);
			this.chart.updateDailyChart();
			break;
		case R.id.day:
			TestGraphicalView.access$2200(this.chart);
			this.chart.updateHistoryChart();
			break;
		default:
			break;
		}
		return null;
	}

	protected final void onPostExecute(Object paramObject) {
		// Runs only when the records loaded reach dataCount, e.g. 25200 for a week.
		if (this.chart.recordCount >= this.chart.dataCount)
			TestGraphicalView.access$2600(this.chart);
		GraphicalView chartView = null;
		// Month and week use the stacked VoltageChartRenderer over oldDate..newDate. Day uses
		// BarChartRenderer.
		switch (this.chart.dayRangeGroup.getCheckedRadioButtonId()) {
		case R.id.month:
		case R.id.week:
			chartView = new GraphicalView(TestGraphicalView.activeInstance,
					new VoltageChartRenderer(TestGraphicalView.activeInstance,
							this.chart.chartDataset, this.chart.chartRenderer,
							org.achartengine.chart.BarChart.Type.HEAPED,
							this.chart.oldDate, this.chart.newDate));
			break;
		case R.id.day:
			chartView = new GraphicalView(TestGraphicalView.activeInstance,
					new BarChartRenderer(TestGraphicalView.activeInstance,
							this.chart.chartDataset, this.chart.chartRenderer));
			break;
		default:
			break;
		}
		chartView.addPanListener(new PanListener(this));
		// Clears the old chart first so the container holds one view. -1, -1 fills both width and
		// height.
		this.chart.containerLayout.removeAllViews();
		this.chart.containerLayout.addView(chartView, -1, -1);
		// Hides the dialog shown in onPreExecute.
		this.chart.screenHelper.hide();
	}

	protected final void onPreExecute() {
		this.chart.screenHelper.show();
	}
}

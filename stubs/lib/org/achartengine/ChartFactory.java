// Stand-in for the chart library's chart factory.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	// View of a bar chart of the dataset.
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// No check that dataset and renderer hold the same number of series; the library throws
		// IllegalArgumentException there.
		return new GraphicalView(context, new BarChart(dataset, renderer, type));
	}
}

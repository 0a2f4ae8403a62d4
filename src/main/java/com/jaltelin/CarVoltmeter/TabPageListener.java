/*
 * Reacts to main pager page changes. Under guide "10" it swaps which guide layouts are shown on
 * the device-control page and the chart page. Selecting any page other than 0 also reloads the
 * chart.
 */
package com.jaltelin.CarVoltmeter;

import android.support.v4.view.ViewPager;
import android.view.View;

final class TabPageListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	TabPageListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onPageSelected(int position) {
		if (position == 0) {
			// Page 0: the chart's guide15 and alphaView are hidden, and guide16 is shown on the
			// control page.
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				TestGraphicalView chart = TestGraphicalView.instance;
				chart.guide15Layout.setVisibility(View.GONE);
				chart.alphaView.setVisibility(View.GONE);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide16Layout.setVisibility(View.VISIBLE);
				// The calls run in the order alphaView, guide, skip button; if each raises its
				// view above the rest, the skip button ends on top.
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.alphaView);
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.guide16Layout);
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.skipButton);
			}
		} else {
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide11Layout.setVisibility(View.GONE);
				TestGraphicalView chart = TestGraphicalView.instance;
				chart.dataBgAlphaView
						.setVisibility(View.VISIBLE);
				chart.alphaView.setVisibility(View.VISIBLE);
				chart.guide12Layout
						.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(chart.rootLayout,
						chart.alphaView);
				AppUtils.bringToFront(chart.rootLayout,
						chart.dataBgLayout);
				AppUtils.bringToFront(chart.rootLayout,
						chart.guide12Layout);
				AppUtils.bringToFront(chart.rootLayout,
						chart.skipButton);
			}
			// Runs on every page other than 0, whether or not the guide is active.
			TestGraphicalView.instance.reload();
		}
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public final void onPageScrollStateChanged(int state) {
	}
}

package com.jaltelin.CarVoltmeter;

import android.support.v4.view.cc;
import android.view.View;

/**
 * Page-change callback. At guide stage "10" it moves the guide overlays. Leaving page 0 always
 * reloads the chart.
 */
final class TabPageListener implements cc {
	final MainActivity activity;

	TabPageListener(MainActivity localMainActivity) {
		this.activity = localMainActivity;
	}

	/**
	 * On page 0 the chart guide is swapped for guide step 16 on the device screen. On other pages
	 * step 11 is hidden and step 12 is shown on the chart. Both paths turn off page scrolling
	 * while the guide shows.
	 */
	public final void a(int paramInt) {
		if (paramInt == 0) {
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				TestGraphicalView localTestGraphicalView2 = TestGraphicalView.activeInstance;
				localTestGraphicalView2.guide15Layout.setVisibility(View.GONE);
				localTestGraphicalView2.alphaView.setVisibility(View.GONE);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide16Layout.setVisibility(View.VISIBLE);
				AppUtils.startRotation(controlActivity.mainLayout, controlActivity.alphaView);
				AppUtils.startRotation(controlActivity.mainLayout, controlActivity.guide16Layout);
				AppUtils.startRotation(controlActivity.mainLayout, controlActivity.skipButton);
			}
		} else {
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide11Layout.setVisibility(View.GONE);
				TestGraphicalView localTestGraphicalView1 = TestGraphicalView.activeInstance;
				localTestGraphicalView1.dataBgAlphaView
						.setVisibility(View.VISIBLE);
				localTestGraphicalView1.alphaView.setVisibility(View.VISIBLE);
				localTestGraphicalView1.guide12Layout
						.setVisibility(View.VISIBLE);
				AppUtils.startRotation(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.alphaView);
				AppUtils.startRotation(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.dataBgLayout);
				AppUtils.startRotation(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.guide12Layout);
				AppUtils.startRotation(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.skipButton);
			}
			// Every non-zero page reloads the chart, whether or not the guide is active.
			TestGraphicalView.activeInstance.reload();
		}
	}
}

package com.jaltelin.CarVoltmeter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page-change callback. At guide stage "10" it moves the guide overlays. Leaving page 0 always
 * reloads the chart.
 */
final class TabPageListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	TabPageListener(MainActivity localMainActivity) {
		this.activity = localMainActivity;
	}

	/**
	 * On page 0 the chart guide is swapped for guide step 16 on the device screen. On other pages
	 * step 11 is hidden and step 12 is shown on the chart. Both paths turn off page scrolling
	 * while the guide shows.
	 */
	public final void onPageSelected(int paramInt) {
		if (paramInt == 0) {
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				TestGraphicalView localTestGraphicalView2 = TestGraphicalView.instance;
				localTestGraphicalView2.guide15Layout.setVisibility(View.GONE);
				localTestGraphicalView2.alphaView.setVisibility(View.GONE);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide16Layout.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.alphaView);
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.guide16Layout);
				AppUtils.bringToFront(controlActivity.mainLayout, controlActivity.skipButton);
			}
		} else {
			if (AppUtils.isGuideEquals(this.activity, "10")) {
				MainActivity.instance.mainLayout.setScrollEnabled(false);
				DeviceControlActivity controlActivity = DeviceControlActivity.instance;
				controlActivity.guide11Layout.setVisibility(View.GONE);
				TestGraphicalView localTestGraphicalView1 = TestGraphicalView.instance;
				localTestGraphicalView1.dataBgAlphaView
						.setVisibility(View.VISIBLE);
				localTestGraphicalView1.alphaView.setVisibility(View.VISIBLE);
				localTestGraphicalView1.guide12Layout
						.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.alphaView);
				AppUtils.bringToFront(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.dataBgLayout);
				AppUtils.bringToFront(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.guide12Layout);
				AppUtils.bringToFront(localTestGraphicalView1.rootLayout,
						localTestGraphicalView1.skipButton);
			}
			// Every non-zero page reloads the chart, whether or not the guide is active.
			TestGraphicalView.instance.reload();
		}
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public final void onPageScrollStateChanged(int state) {
	}
}

/*
 * When the user pans the chart, turns off auto-scroll and, under guide value "17", locks the main
 * layout's scrolling. It then schedules handlerRunnable for 800 ms later to undo both.
 */
package com.jaltelin.CarVoltmeter;

import android.util.Log;

final class PanAppliedListener
  implements org.achartengine.tools.PanListener
{
  final DeviceControlActivity activity;

  PanAppliedListener(DeviceControlActivity activity)
  {
    this.activity = activity;
  }

  public final void panApplied() {
    this.activity.autoScroll = false;
    if (AppUtils.isGuideEquals(this.activity, "17"))
      MainActivity.instance.mainLayout.setScrollEnabled(false);
    // Removing the callback first restarts the delay, so while the user keeps panning, auto-scroll
    // stays off until 800 ms after the last pan.
    this.activity.handler.removeCallbacks(this.activity.handlerRunnable);
    
    this.activity.handler.postDelayed(this.activity.handlerRunnable, 800L);
    Log.v("", "series.panApplied()" + this.activity.autoScroll);
  }
}

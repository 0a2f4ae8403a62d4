/*
 * Turns the control activity's chart auto-scroll back on, and when the stored guide value is "17"
 * also re-enables scrolling of the main layout if MainActivity.instance exists. PanAppliedListener
 * posts this to run 800 ms after a pan.
 */
package com.jaltelin.CarVoltmeter;

import android.util.Log;

final class DisconnectedHandlerRunnable implements Runnable {
  final DeviceControlActivity activity;

  DisconnectedHandlerRunnable(DeviceControlActivity activity) {
    this.activity = activity;
  }

  public final void run() {

    activity.autoScroll = true;
    if (AppUtils.isGuideEquals(activity, "17")) {

      if (MainActivity.instance != null) {
        MainActivity.instance.mainLayout.setScrollEnabled(true);
      }

    }

    Log.v("", "series.disconnectedHandlerRun()" + activity.autoScroll);
  }
}

/*
 * Polls once a second by reposting itself on uiHandler, showing scanController on each run. Once
 * CarsService.isRunning is true, it hides the controller, cancels the scan timeout, starts
 * MainActivity and finishes the scan activity.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Intent;
import android.util.Log;

 final class SetGuideRunnable implements Runnable{
  final DeviceScanActivity activity;

  SetGuideRunnable(DeviceScanActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    Log.v("", "setGuide  " + CarsService.isRunning);
    this.activity.scanController.show();
    if (CarsService.isRunning) {
      this.activity.scanController.hide();
      this.activity.uiHandler.removeCallbacks(this.activity.scanTimeoutTask);
      this.activity.startActivity(new Intent(this.activity, MainActivity.class));
      this.activity.finish();
    }
    this.activity.uiHandler.postDelayed(this, 1000L);
  }
}

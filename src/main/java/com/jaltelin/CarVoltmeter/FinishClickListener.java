/*
 * On click, finishes the device scan activity without other cleanup.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener {
  final DeviceScanActivity activity;

  FinishClickListener(DeviceScanActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    this.activity.finish();
  }
}

/*
 * On click, dismisses the control activity's dialog, clears it through
 * DeviceControlActivity.clearDialog and then finishes the activity.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener {
  final DeviceControlActivity activity;

  DismissAndFinishClickListener(DeviceControlActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.dialog.dismiss();
    DeviceControlActivity.clearDialog(activity);
    activity.finish();
  }
}

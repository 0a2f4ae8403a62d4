/*
 * On click, dismisses the control activity's dialog and clears it through clearDialog, leaving the
 * activity open.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class DismissDialogCloseListener
  implements View.OnClickListener {
  final DeviceControlActivity activity;

  DismissDialogCloseListener(DeviceControlActivity activity) {
    this.activity = activity;
  }
  public final void onClick(View v) { 
    this.activity.dialog.dismiss();
    DeviceControlActivity.clearDialog(this.activity);
  }
}

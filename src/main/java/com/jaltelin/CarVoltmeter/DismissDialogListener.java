/*
 * Closes the control activity's dialog on click: dismiss first, then clearDialog, and the activity
 * stays running.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class DismissDialogListener
  implements View.OnClickListener
{
  final DeviceControlActivity activity;

  DismissDialogListener(DeviceControlActivity activity)
  {
    this.activity = activity;
  }
  public final void onClick(View v) { this.activity.dialog.dismiss();
    DeviceControlActivity.clearDialog(this.activity);
  }
}

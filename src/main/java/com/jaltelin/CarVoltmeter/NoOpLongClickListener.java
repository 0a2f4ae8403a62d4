/*
 * Long-click listener that does nothing and returns false, so the click is not consumed.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener
{
  final DeviceControlActivity activity;

  NoOpLongClickListener(DeviceControlActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onLongClick(View v) { 
    return false;
  }
}

/*
 * On a long click, opens TestListActivity from the control activity and returns false, leaving the
 * event unconsumed.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Intent;
import android.view.View;

final class TestListLongClickListener
  implements View.OnLongClickListener
{
  final DeviceControlActivity activity;

  TestListLongClickListener(DeviceControlActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onLongClick(View v)
  {
    this.activity.startActivity(new Intent(this.activity, TestListActivity.class));
    return false;
  }
}

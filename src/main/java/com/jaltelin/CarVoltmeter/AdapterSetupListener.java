/*
 * On click, gives the scan activity a new DeviceListAdapter in place of the old one, attaches it
 * to the device list and turns scanning back on.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class AdapterSetupListener
  implements View.OnClickListener {
  final DeviceScanActivity activity;

  AdapterSetupListener(DeviceScanActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    this.activity.deviceAdapter = new DeviceListAdapter(this.activity, this.activity);
    this.activity.deviceList.setAdapter(this.activity.deviceAdapter);
    this.activity.setScanning(true);
  }
}

/*
 * Handles a tap on one scanned-device row. It stores the device name and address in preferences
 * and starts CarsService, then cancels any pending scan timeout and posts it at once, so the scan
 * stops now.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

/**
 * Saves the selected device, starts the service and ends the scan.
 */
final class DeviceClickListener implements View.OnClickListener {

  final DeviceListAdapter adapter;
  private final DeviceInfo device;

  DeviceClickListener(DeviceListAdapter adapter, DeviceInfo device) {
    this.adapter=adapter;
    this.device = device;
  }

  @Override
  public final void onClick(View button) {
    AppUtils.putPref(adapter.owner, "DEVICE_NAME", device.name);
	AppUtils.putPref(adapter.owner, "DEVICE_ADDRESS", device.address);
	CarsService.startOrStop(adapter.owner, true);
	// Removing any copy already queued on the handler first keeps the timeout task from running a
	// second time later.
	adapter.owner.uiHandler.removeCallbacks(adapter.owner.scanTimeoutTask);
	adapter.owner.uiHandler.post(adapter.owner.scanTimeoutTask);
  }
}

/*
 * Receives BLE scan results on the Bluetooth callback thread and hands each device, signal
 * strength and scan record to a ScanResultRunnable on the UI thread.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

 final class ScanCallback
  implements BluetoothAdapter.LeScanCallback
{
  final DeviceScanActivity activity;

  ScanCallback(DeviceScanActivity activity)
  {
    this.activity = activity;
  }
  public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    this.activity.runOnUiThread(new ScanResultRunnable(this, scanRecord, device, rssi));
  }
}

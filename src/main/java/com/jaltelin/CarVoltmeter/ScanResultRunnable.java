/*
 * Runs on the UI thread for each scan result and adds matching devices to the scan activity's
 * list. During the guided first run it also moves the on-screen guide forward one step.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothDevice;
import android.view.View;

final class ScanResultRunnable
  implements Runnable
{
  private final byte[] scanRecord;
  private final BluetoothDevice device;
  private final int rssi;
  final ScanCallback scanCallback;

  ScanResultRunnable(ScanCallback scanCallback, byte[] scanRecord, BluetoothDevice device, int rssi)
  {
    this.scanCallback = scanCallback;
    this.scanRecord = scanRecord;
    this.device = device;
    this.rssi = rssi;
  }

  public final void run() {
    String serviceUuid =AppUtils.extractPayloadHex(scanRecord);
    // A device is listed only when AppUtils.extractPayloadHex returns exactly this string and no
    // listed device has the same name; a second device with the same name is skipped even if its
    // address differs.
    if ((serviceUuid.equals("83e07fcba4d0a3b9354699a4cfb6d249")) && (!this.scanCallback.activity.deviceAdapter.containsName(this.device.getName())))
    {

      this.scanCallback.activity.deviceAdapter.addDevice(new DeviceInfo(this.scanCallback.activity, this.device.getName(), this.device.getAddress(), this.rssi));
      
      // When the stored guide value is "0", hides the second guide text and shows the third guide
      // layout in front of the device background. Setting the value to "3" means this only happens
      // once.
      if (AppUtils.isGuideEquals(this.scanCallback.activity, "0")) {
        this.scanCallback.activity.guide2Text.setVisibility(View.GONE);
        this.scanCallback.activity.guide3Layout.setVisibility(View.VISIBLE);
        AppUtils.bringToFront(this.scanCallback.activity.rootLayout, this.scanCallback.activity.bgDeviceLayout);
        AppUtils.bringToFront(this.scanCallback.activity.rootLayout, this.scanCallback.activity.guide3Layout);
        AppUtils.setGuideValue(this.scanCallback.activity, "3");
      }
    }
  }
}

/*
 * Handles each device seen by a Bluetooth LE scan. When the device's address equals the service's
 * deviceName, it stops the scan, drops any earlier binding and binds BluetoothLeService, whose
 * connection callback then connects to that address.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
  final CarsService service;

  DeviceScanCallback(CarsService service) {
    this.service = service;
  }

  @Override
  public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    Log.v("","CarsService address "+service.deviceName+" "+device.getAddress());
    
    if (device.getAddress().equals(service.deviceName)) {
      service.bluetoothAdapter.stopLeScan(service.leScanCallback);
      service.unbind();
      service.bindService(new Intent(service, BluetoothLeService.class), service.serviceConnection, CarsService.BIND_AUTO_CREATE);
    }
  }
}

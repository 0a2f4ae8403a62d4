/*
 * Receives the BluetoothLeService binding that DeviceScanCallback starts. Once bound, it
 * initializes the service and connects to the address in CarsService.deviceName, which the scan
 * has just matched; a lost connection is only logged.
 */
package com.jaltelin.CarVoltmeter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class LeServiceConnection implements ServiceConnection {
  final CarsService service;

  LeServiceConnection(CarsService service) {
    this.service = service;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    Log.v("","CarsService onServiceConnected ");
    BluetoothLeService bluetoothLeService = ((LocalBinder) iBinder).getService();
    bluetoothLeService.initialize();
    bluetoothLeService.connect(service.deviceName);
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    Log.v("","CarsService onServiceDisconnected ");
  }
}

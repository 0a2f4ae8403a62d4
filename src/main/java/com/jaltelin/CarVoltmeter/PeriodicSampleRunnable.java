/*
 * Runs every 12 seconds on the service's scan handler and reschedules itself at the end of each
 * run. While a data link is active, it saves a sample with time, position, speed, altitude and the
 * last voltage through the service's helper. Otherwise it reloads the saved device address and, if
 * Bluetooth is on and more than 8 s have passed since the last start, runs a short LE scan that
 * StopScanRunnable ends after 300 ms.
 */
package com.jaltelin.CarVoltmeter;

import android.util.Log;

import java.util.Date;
import java.util.Locale;

final class PeriodicSampleRunnable implements Runnable {
  final CarsService service;

  PeriodicSampleRunnable(CarsService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    Log.v("","CarsService mConnected "+CarsService.isRunning+" disconnectedTime "+(System.currentTimeMillis() - CarsService.lastStartMillis));
    
    Log.v("","CarsService test 0 "+service.voltage);
    if (CarsService.isRunning) {
      TestDataDao dao = new TestDataDao();
      dao.date = AppUtils.dateTimeFormat.format(new Date());
      dao.location = (AppUtils.longitude + "," + AppUtils.latitude);
      dao.speed = AppUtils.speed;
      dao.altitude = AppUtils.altitude;
      dao.battery = String.format(Locale.US, "%.02f", service.voltage);
      
      Log.v("","CarsService test 0 "+String.format("%.02f", service.voltage));
      
      // This is always 1 here, since this branch runs only while isRunning is set.
      dao.connected = ((!CarsService.isRunning) ? 0 : 1);
      service.helper.save(dao);
      
      Log.v("","CarsService test 1 ");
    } else {

      service.deviceName = AppUtils.getPref(service, "DEVICE_ADDRESS", null);
      if ((service.deviceName != null) && (service.bluetoothAdapter.isEnabled())
          && (System.currentTimeMillis() - CarsService.lastStartMillis > 8000L))
      {
        CarsService.lastStartMillis = System.currentTimeMillis();
        service.bluetoothAdapter.startLeScan(service.leScanCallback);
        new Thread(new StopScanRunnable(this)).start();
      }
    }
    
    service.scanHandler.postDelayed(this, 12000L);
  }
}

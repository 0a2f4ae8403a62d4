/*
 * Dispatches broadcasts for CarsService. GATT connect and disconnect events are only logged,
 * data-available events become stored voltage readings and screen updates, and Bluetooth state
 * changes start or cancel the service's scan runnable. A reading goes from the intent's byte extra
 * to hex text, then to a record saved by date, the service's voltage, running min and max
 * settings, and the open screens. The service's scanEnabled flag, set here and cleared a second
 * later by ResetFlagRunnable, drops further data events inside that window.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

final class CarsBroadcastReceiver extends BroadcastReceiver {
  final CarsService service;

  CarsBroadcastReceiver(CarsService service) {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if ("com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
      Log.v("","CarsService ACTION_GATT_CONNECTED ");
    } else if ("com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action))
    {
      Log.v("","CarsService ACTION_GATT_DISCONNECTED "+AppUtils.getBluetoothAdapter(service).isEnabled());
    } else if ("com.SmcVoltmeterCar.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
    {
      // Every data event marks the link as running, even one dropped by the check below, so
      // PeriodicSampleRunnable keeps saving samples.
      CarsService.isRunning = true;
      if (!service.scanEnabled)
      {
        service.scanEnabled = true;
        new Thread(new ResetFlagRunnable(this)).start();

        
        CarsService.lastStartMillis = System.currentTimeMillis();

        // Replaces any pending disconnect timeout, so disconnectedRunnable runs only after 3.5 s
        // without an accepted data event.
        service.disconnectedHandler.removeCallbacks(service.disconnectedRunnable);
        
        service.disconnectedHandler.postDelayed(service.disconnectedRunnable, 3500L);

        // Hex-encodes the whole received packet; a missing extra gives null and skips everything
        // below.
        String data = AppUtils.bytesToHex(intent.getByteArrayExtra("com.SmcVoltmeterCar.bluetooth.le.EXTRA_DATA"));
        
        if (data != null)
        {
          CarsService.acquireWakeLock(service);

          PowerDao powerDao = new PowerDao(service);
          
          Log.v("","CarsService test 3 ");

          PowerDao record = new PowerDao();
          // The same timestamp text keys the saved record and is shown on the settings screen.
          String timeString = record.date = AppUtils.dateTimeFormat.format(new Date());
          record.power = data;
          powerDao.saveByDate(record);
          Log.v("","CarsService test 4 ");

          if (SettingsActivity.instance != null) {
            SettingsActivity.instance.setTimeText(timeString);
          }


          CarsService.sampler.startLocating();

          // Running extremes are kept as text with defaults 0 and 10000, so the first reading
          // replaces both; e.g. 12.6 V is above 0 and below 10000, so max and min both become
          // "12.60".
          float max = Float.parseFloat(AppUtils.getPref(service, "SAVE_POWER_MAX", "0"));
          float min = Float.parseFloat(AppUtils.getPref(service, "SAVE_POWER_MIN", "10000"));
          
          service.voltage = AppUtils.parseVoltage(data);
          
          if (max < service.voltage) {
            AppUtils.putPref(service, "SAVE_POWER_MAX", String.format(Locale.US, "%.02f", service.voltage));
            Log.v("","CarsService max "+service.voltage);
          }
          if (min > service.voltage) {
            AppUtils.putPref(service, "SAVE_POWER_MIN", String.format(Locale.US, "%.02f", service.voltage));
            Log.v("","CarsService min "+service.voltage);
          }

          
          if (TestGraphicalView.immediateBatteryView != null)
          {
            TestGraphicalView.immediateBatteryView.setText(String.format("%.02f", service.voltage));
          }
          // Stores the voltage as digits without the point, e.g. 12.60 V becomes "1260", and hands
          // that text to the control page.
          CarsService.deviceAddress=String.format(Locale.US, "%.02f", service.voltage).replace(".", "");

          // The control page is updated only when both activity instances exist.
          if (MainActivity.instance != null && DeviceControlActivity.instance != null) {
            DeviceControlActivity.instance.updateUI(CarsService.deviceAddress);
            DeviceControlActivity.instance.addDataPoint(data);
          }
          Log.v("","CarsService test 5 "+MainActivity.instance+" "+DeviceControlActivity.instance);
        }
      }
    }
    else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
      switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
      {
      // STATE_OFF and STATE_TURNING_OFF both cancel a pending scan run; only STATE_ON schedules a
      // new one.
      case BluetoothAdapter.STATE_OFF: 
        Log.v("","CarsService STATE_OFF ");
        
        
        service.scanHandler.removeCallbacks(service.scanRunnable);
        break;
      case BluetoothAdapter.STATE_TURNING_ON: 
        Log.v("","CarsService STATE_TURNING_ON ");
        break;
      case BluetoothAdapter.STATE_ON: 
        Log.v("","CarsService STATE_ON ");
        
        // Restarts the scan 2.5 s later, without holding up the receiver's (main) thread.
        service.scanHandler.removeCallbacks(service.scanRunnable);
        service.scanHandler.postDelayed(service.scanRunnable, 2500L);
        break;
      case BluetoothAdapter.STATE_TURNING_OFF: 

        Log.v("","SharedPreferences STATE_TURNING_OFF ");
        
        service.scanHandler.removeCallbacks(service.scanRunnable);
        break;
      default:
        break;
      }
      
    }
  }
}

package com.jaltelin.CarVoltmeter;

import android.util.Log;

/**
 * Clears connection state, the shown voltage and the chart data when the link is lost.
 */
final class ServiceDisconnectedRunnable implements Runnable {
  final CarsService service;

  ServiceDisconnectedRunnable(CarsService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    // The wake lock goes first, so it is released even if a later step throws.
    CarsService.releaseWakeLock(service);

    CarsService.isRunning = false;
    
    service.voltage=0;

    service.unbind();

    Log.v("","CarsService disconnectedHandlerRun 1");
    
    // The view is static and may not exist yet, so it is checked before it is cleared.
    if (TestGraphicalView.immediateBatteryView != null)
    {
      TestGraphicalView.immediateBatteryView.setText("");
    }
    
    // Clears the control page only while the main screen is in front and the page exists.
    if (MainActivity.instance != null && DeviceControlActivity.instance != null) {
      DeviceControlActivity.instance.clearUI();
    }

    // Location updates stop with the link, so no position sampling goes on while disconnected.
    CarsService.sampler.stopLocating();
  }
}

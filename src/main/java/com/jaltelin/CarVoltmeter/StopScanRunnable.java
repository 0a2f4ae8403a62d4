/*
 * Ends the LE scan that PeriodicSampleRunnable started, after 300 ms, sleeping on its own thread
 * so the handler thread is not blocked.
 */
package com.jaltelin.CarVoltmeter;

import android.os.SystemClock;

final class StopScanRunnable implements Runnable {
  final PeriodicSampleRunnable periodicRunnable;

  StopScanRunnable(PeriodicSampleRunnable periodicRunnable) {
    this.periodicRunnable = periodicRunnable;
  }

  @Override
  public final void run() {
    SystemClock.sleep(300L);
    periodicRunnable.service.bluetoothAdapter.stopLeScan(periodicRunnable.service.leScanCallback);
  }
}

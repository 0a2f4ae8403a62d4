/*
 * Sleeps one second on its own thread, then clears the service's scanEnabled flag so that
 * CarsBroadcastReceiver accepts the next data event.
 */
package com.jaltelin.CarVoltmeter;

import android.os.SystemClock;

final class ResetFlagRunnable implements Runnable {
  final CarsBroadcastReceiver receiver;

  ResetFlagRunnable(CarsBroadcastReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public final void run() {
    SystemClock.sleep(1000L);
    receiver.service.scanEnabled = false;
  }
}

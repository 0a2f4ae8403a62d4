/*
 * Re-arms a repeating wakeup alarm that broadcasts the action anti.clear.memory.receiver to
 * AntiClearMemoryReceiver every 10 seconds of elapsed time, through the static alarm manager held
 * by CarsService.
 */
package com.jaltelin.CarVoltmeter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

final class AlarmScheduleRunnable implements Runnable {
  final CarsService service;

  AlarmScheduleRunnable(CarsService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    Log.v("","CarsService antiHandlerRun ");
    Intent intent = new Intent(service, AntiClearMemoryReceiver.class);
    intent.setAction("anti.clear.memory.receiver");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, intent, 0);
    CarsService.alarmManager.cancel(pendingIntent);
    // A trigger time of 0 is already past on the elapsed clock, so the first broadcast fires at
    // once and then every 10000 ms.
    CarsService.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 10000, pendingIntent);
  }
}

package com.jaltelin.CarVoltmeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the repeating alarm broadcast set up in CarsService.onStart and uses it to bring the
 * service back after its process has been cleared.
 */
public class AntiClearMemoryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		Log.v("", "CarsService intent.getAction() " + intent.getAction());
		// The repeating alarm sends this broadcast so CarsService is started again after its process was cleared
	      if (intent.getAction().equals("anti.clear.memory.receiver")) {
			CarsService.start(context);
	      }
	}

}

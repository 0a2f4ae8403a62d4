/*
 * Broadcast receiver that logs each incoming action through Logger, with separate messages for
 * boot completion and the action "anti.clear.memory.receiver". Any exception raised while handling
 * is caught and logged instead of reaching the system.
 */
package hank.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CuPublicReceiver extends BroadcastReceiver {
	
	ContextMarker callback = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Logger.log("CuPublicReceiver intent.getAction() " + intent.getAction());
			
			// An intent with a null action makes equals throw here, and the catch below turns that
			// into a log line.
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				Logger.log("intent.getAction() android.intent.action.BOOT_COMPLETED");
			} else if (intent.getAction().equals("anti.clear.memory.receiver")) {
				Logger.log("intent.getAction() anti.clear.memory.receiver");
			} else {
				Logger.log("intent.getAction() " + intent.getAction());
				if (this.callback != null) {
					ContextMarker current = this.callback;
				}
				if (context instanceof ContextMarker) {
				}
			}
		} catch (Exception e) {
			Logger.log("CuPublicReceiver Exception : " + e);
		}
	}
}

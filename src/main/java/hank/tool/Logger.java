/*
 * Writes a value's toString to the verbose log under tag "Hank" while enabled.
 */
package hank.tool;

import android.util.Log;

public final class Logger {
	static boolean enabled = true;	

	public static void log(Object data) {
		if (enabled) {
			for (int i = 0; i <= 0; i++) {
				Log.v("Hank", data.toString());
			}
		}
	}
	
}

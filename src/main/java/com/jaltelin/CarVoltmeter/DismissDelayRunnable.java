/*
 * Runs on its own thread, blocking for the dialog's durationMillis and then dismissing it.
 */
package com.jaltelin.CarVoltmeter;

import android.os.SystemClock;

final class DismissDelayRunnable implements Runnable {
	final LoadingDialog dialog;

	DismissDelayRunnable(LoadingDialog paramLoadingDialog) {
		this.dialog = paramLoadingDialog;
	}

	public final void run() {
		SystemClock.sleep(this.dialog.durationMillis);
		this.dialog.dismiss();
	}
}

/*
 * Handles messages on the Looper of the thread that built the controller. A non-negative message
 * creates a non-cancelable LoadingDialog that uses what as its auto-dismiss delay in milliseconds;
 * a negative message dismisses a showing dialog. Exceptions are swallowed.
 */
package com.jaltelin.CarVoltmeter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProgressHandler extends Handler {
	private LoadingDialog dialog;
	final ProgressDialogController owner;

	ProgressHandler(ProgressDialogController owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			int i = message.what;
			Log.v("", "MainActivity progressDialogHandler msg.what " + i);
			if (i >= 0) {
				// A second show while a dialog is visible is ignored.
				if ((this.dialog == null) || (!this.dialog.isShowing())) {
					this.dialog = new LoadingDialog(this.owner,
							this.owner.context, i);
					this.dialog.setCancelable(false);
					this.dialog.show();
				}
			} else if ((this.dialog != null) && (this.dialog.isShowing()))
				this.dialog.dismiss();
		} catch (Exception e) {
		}
	}
}

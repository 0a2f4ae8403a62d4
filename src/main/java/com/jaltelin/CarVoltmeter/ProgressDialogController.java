/*
 * Shows or hides the loading dialog by sending messages to a ProgressHandler. show sends what 0,
 * so the dialog never dismisses itself, and hide sends -1.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.os.Handler;

public final class ProgressDialogController {
	Context context;
	private Handler handler;
	private int showMessage;

	public ProgressDialogController(Context context) {
		this.handler = new ProgressHandler(this);
		this.context = context;
		this.showMessage = 0;
	}

	public final void show() {
		this.handler.sendEmptyMessage(this.showMessage);
	}

	public final void hide() {
		this.handler.sendEmptyMessage(-1);
	}
}

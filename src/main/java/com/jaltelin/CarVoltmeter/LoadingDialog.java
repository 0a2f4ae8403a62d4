/*
 * Spinner dialog used by ProgressHandler: it shows a rotating loading view and, when
 * durationMillis is positive, dismisses itself from a background thread after that delay.
 */
package com.jaltelin.CarVoltmeter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class LoadingDialog extends AlertDialog {
	final ProgressDialogController owner;
	int durationMillis = 0;

	LoadingDialog(ProgressDialogController owner, Context context,
			int durationMillis) {
		super(context);
		this.owner = owner;
		this.durationMillis = durationMillis;
	}

	public final void show() {
		super.show();
		// Set after super.show() so that AlertDialog's own layout, built on the first show, does
		// not replace it.
		setContentView(R.layout.scan_layout);
		View spinner = findViewById(R.id.loading);
		AppUtils.startRotation(this.owner.context, spinner);
		if (this.durationMillis > 0)
			new Thread(new DismissDelayRunnable(this)).start();
	}
}

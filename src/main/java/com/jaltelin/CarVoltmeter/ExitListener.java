/*
 * Dismisses the exit dialog before finishing the activity, so the dialog is not left attached to a
 * finished activity.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;

final class ExitListener implements View.OnClickListener {
	final MainActivity activity;

	ExitListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.exitDialog.dismiss();
		this.activity.finish();
	}
}

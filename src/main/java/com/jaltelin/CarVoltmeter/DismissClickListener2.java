package com.jaltelin.CarVoltmeter;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final MainActivity activity;

	DismissClickListener2(MainActivity localMainActivity) {
		this.activity = localMainActivity;
	}

	/**
	 * Dismisses the exit dialog before finishing, so the activity does not close with it still
	 * showing.
	 */
	public final void onClick(View paramView) {
		this.activity.exitDialog.dismiss();
		this.activity.finish();
	}
}

/*
 * Saves the chosen tire-pressure interval as "1", "2" or "3" under TIRE_PRESSURE_INTERVAL, then
 * calls setAlarmEnabled with the checkbox's current state.
 */
package com.jaltelin.CarVoltmeter;

import android.widget.RadioGroup;

final class TirePressureListener implements RadioGroup.OnCheckedChangeListener {
	final SettingsActivity activity;

	TirePressureListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		if (checkedId == R.id.radioButton1)
			AppUtils.putPref(this.activity, "TIRE_PRESSURE_INTERVAL",
					"1");
		else if (checkedId == R.id.radioButton2)
			AppUtils.putPref(this.activity, 
					"TIRE_PRESSURE_INTERVAL", "2");
		else if (checkedId == R.id.radioButton3)
			AppUtils.putPref(this.activity, 
					"TIRE_PRESSURE_INTERVAL", "3");
		// Called on every change, including an unmatched id that leaves the preference untouched.
		SettingsActivity.setAlarmEnabled(this.activity,
				this.activity.tirePressureStateCheck.isChecked());
	}
}

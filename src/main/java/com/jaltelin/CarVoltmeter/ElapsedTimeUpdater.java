/*
 * While CarsService is not running, shows the hours:minutes:seconds elapsed since the last
 * settings-table record; while it runs, shows "0". Either way it reposts itself every second.
 */
package com.jaltelin.CarVoltmeter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class ElapsedTimeUpdater implements Runnable {
	final SettingsActivity activity;

	ElapsedTimeUpdater(SettingsActivity paramSettingsActivity) {
		this.activity = paramSettingsActivity;
	}

	public final void run() {
		if (!CarsService.isRunning)
			try {
				int i = this.activity.settingsDb.count();
				if (i > 0) {
					// The record looked up is the one whose id equals the row count.
					this.activity.timeString = this.activity.settingsDb
							.findById(new StringBuilder().append(i).toString()).date;
					SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					// Characters at indexes 11 to 14 are cut out so that the remainder matches
					// "yyyy/MM/dd HH:mm:ss".
					String str = new StringBuilder()
							.append(this.activity.timeString.substring(0, 11))
							.append(this.activity.timeString.substring(15))
							.toString();
					long l1 = System.currentTimeMillis()
							- localSimpleDateFormat.parse(str).getTime();
					// Example: 3,723,000 ms gives 1, 2 and 3, shown as "1:2:3" with no zero
					// padding.
					long j = l1 / 3600000;
					long k = l1 % 3600000 / 60000;
					long m = l1 % 3600000 % 60000 / 1000;
					this.activity.parkingTimeText.setText(new StringBuilder()
							.append(j).append(":").append(k).append(":")
							.append(m).toString());
				}
			} catch (ParseException localParseException) {
				localParseException.printStackTrace();
			}
		else
			this.activity.parkingTimeText.setText("0");
		// Rescheduled after every run, including runs where parsing failed.
		this.activity.uiHandler.postDelayed(this, 1000L);
	}
}

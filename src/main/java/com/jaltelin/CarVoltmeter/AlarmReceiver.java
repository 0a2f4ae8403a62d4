/*
 * Posts a reminder when the tire-rotation alarm fires, then hands off to
 * SettingsActivity.recordAndScheduleAlarm. The notification opens MainActivity when tapped and
 * clears itself once tapped. It is posted under the fixed id 0, so a new reminder replaces one
 * still in the tray instead of adding a second.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tire-rotation alarm set in SettingsActivity: reminds the user with a notification
 * and records the time of this reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.tire_rotation))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, notification);

		SettingsActivity.recordAndScheduleAlarm(context);
	}
}

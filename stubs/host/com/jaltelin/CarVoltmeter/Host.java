// The phone's part under Robolectric (the app's host): set-up shared by every test and the start.
package com.jaltelin.CarVoltmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

public final class Host {
	private static ServiceController<CarsService> carsService;
	private static int startId;

	private Host() {
	}

	/**
	 * A phone with Bluetooth LE, its adapter on, and a freshly installed app: embedded activities
	 * can start, alarms fire when their time comes, BluetoothLeService can be bound.
	 */
	public static Application setUp() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);

		// The phone's wall clock reads the real date; app time then moves only as the host runs it.
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		// A phone writes the app's EEEEE as the weekday's letter, where java.text writes its full name.
		DateFormatSymbols symbols = AppUtils.dateTimeFormat.getDateFormatSymbols();
		String[] weekdays = symbols.getWeekdays();
		for (DayOfWeek day : DayOfWeek.values()) {
			weekdays[day.getValue() % 7 + 1] = day.getDisplayName(TextStyle.NARROW, Locale.getDefault());
		}
		symbols.setWeekdays(weekdays);
		AppUtils.dateTimeFormat.setDateFormatSymbols(symbols);
		// Screen frames come every 16 ms of app time, instead of each frame moving the clock on.
		ShadowChoreographer.setPaused(true);

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter()).setEnabled(true);

		BluetoothLeService leService = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), leService.onBind(new Intent()));

		// The app's static state, as a new process has it.
		carsService = null;
		startId = 0;
		Voltmeter.inRange.clear();
		AppClock.wakeAll();
		MainActivity.instance = null;
		DeviceControlActivity.instance = null;
		TestGraphicalView.instance = null;
		TestGraphicalView.immediateBatteryView = null;
		TestGraphicalView.immediateSpeedView = null;
		TestGraphicalView.immediateAltitudeView = null;
		SettingsActivity.instance = null;
		SettingsActivity.locationText = null;
		CarsService.instance = null;
		CarsService.isRunning = false;
		CarsService.alarmManager = null;
		CarsService.lastStartMillis = 0;
		CarsService.sampler = null;
		CarsService.deviceAddress = null;
		AppUtils.bluetoothDialog = null;
		AppUtils.latitude = "0.0";
		AppUtils.longitude = "0.0";
		AppUtils.speed = "0.0";
		AppUtils.altitude = "0.0";
		BluetoothLeService.bluetoothGatt = null;
		return app;
	}

	/** The phone's wall clock in app time (a test class itself reads the machine's clock). */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static BluetoothAdapter adapter() {
		Context context = RuntimeEnvironment.getApplication();
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** Runs the app's main thread for the given time, starting and stopping services as asked. */
	public static void run(long millis) {
		// Alarms, wakes, services and voltmeter readings happen only at these 100 ms steps, so up
		// to 100 ms later than on a phone, and a time that is not a multiple of 100 runs to the
		// next one.
		long step = 100;
		for (long done = 0; done < millis; done += step) {
			// The app's new Date() reads the machine's clock: its wall clock never runs behind that.
			SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
			shadowOf(Looper.getMainLooper()).idleFor(step, java.util.concurrent.TimeUnit.MILLISECONDS);
			AppClock.wake();
			alarms();
			services();
			for (Voltmeter voltmeter : new java.util.ArrayList<Voltmeter>(Voltmeter.inRange)) {
				voltmeter.serve();
			}
		}
		services();
	}

	/** Fires the app's alarms whose time has come; a repeating one is set again one interval on. */
	public static void alarms() {
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
			long now = wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			if (alarm.operation != null && alarm.triggerAtTime <= now) {
				if (alarm.interval > 0) {
					alarmManager.setRepeating(alarm.type, now + alarm.interval, alarm.interval, alarm.operation);
				} else {
					alarmManager.cancel(alarm.operation);
				}
				try {
					alarm.operation.send();
				} catch (PendingIntent.CanceledException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Turns the phone's Bluetooth on or off, telling the apps as Android does. */
	public static void bluetooth(boolean on) {
		shadowOf(adapter()).setEnabled(on);
		// Only EXTRA_STATE is sent, straight to ON or OFF; Android also sends EXTRA_PREVIOUS_STATE
		// and passes through the TURNING_ON or TURNING_OFF state first.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
		services();
	}

	/** Does what Android does with the app's startService and stopService calls. */
	public static void services() {
		Application app = RuntimeEnvironment.getApplication();
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent stopped = shadowOf(app).getNextStoppedService();
			if (stopped != null) {
				changed = true;
				if (carsService != null && isCarsService(stopped)) {
					ServiceController<CarsService> controller = carsService;
					carsService = null;
					// A stop always destroys the service here, where Android keeps a stopped
					// service alive while a client is still bound to it.
					controller.destroy();
				}
			}
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null) {
				changed = true;
				if (isCarsService(started)) {
					if (carsService == null) {
						carsService = Robolectric.buildService(CarsService.class, started).create();
					}
					carsService.startCommand(0, ++startId);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean isCarsService(Intent intent) {
		return intent.getComponent() != null
				&& CarsService.class.getName().equals(intent.getComponent().getClassName());
	}
}

/*
 * Runs in the background: on first start it schedules a repeating alarm that broadcasts to
 * AntiClearMemoryReceiver, registers gattUpdateReceiver, creates the data helper and location
 * tracker, and posts the scan loop. The static alarmManager works as an "already set up" flag.
 * onStart only runs setup while it is null, a forced stop clears it, and start() skips while it is
 * set. Helper runnables and callbacks are given this instance and work on its fields, such as the
 * wake lock, the handlers and the voltage. onDestroy undoes the binding, the receiver and the scan
 * loop, then asks to be started again.
 */
package com.jaltelin.CarVoltmeter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class CarsService extends Service {

	/**
	 * Set again on every onStart, so it points at the most recently started service object.
	 */
	public static CarsService instance;

	BluetoothAdapter bluetoothAdapter;

	PowerManager.WakeLock wakeLock;

	public static String deviceAddress;
	String deviceName;

	  TestDataDao helper;

	Handler scanHandler = new Handler();
	Handler disconnectedHandler = new Handler();

	/**
	 * DeviceControlActivity only opens the stored car location while this is false.
	 */
	static public boolean isRunning = false;

	private Handler handler = new Handler();

	boolean scanEnabled = false;

	float voltage = 0;

	/**
	 * Time of the last startService call, used to allow at most one start every 8 s.
	 */
	static long lastStartMillis = 0;

	public static LocationTracker sampler;

	private Runnable pollRunnable = new AlarmScheduleRunnable(this);

	Runnable scanRunnable = new PeriodicSampleRunnable(this);

	BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

	public static void start(Context context) {
		CarsService.startOrStop(context, false);
	}

	/**
	 * A forced stop clears alarmManager first, so the next start() can get past the check below.
	 */
	public static void startOrStop(Context context, boolean forceStop) {
		if (forceStop) {
			alarmManager = null;
			context.stopService(new Intent(context, CarsService.class));
		} else {
			// Starts only when setup has not run and more than 8000 ms have passed. For example,
			// with a last start at t=0, a call at t=5000 does nothing and a call at t=9000 starts
			// the service.
			if (alarmManager == null && System.currentTimeMillis() - lastStartMillis > 8000) {
			lastStartMillis = System.currentTimeMillis();
			context.startService(new Intent(context, CarsService.class));
			}
		}
	}

	public static AlarmManager alarmManager;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Removing the callback first keeps at most one copy of scanRunnable queued on scanHandler.
	 */
	final void restartScan() {
		scanHandler.removeCallbacks(scanRunnable);
		scanHandler.post(scanRunnable);
	}

	/**
	 * Clearing the field after release lets acquireWakeLock create a new lock the next time.
	 */
	static void releaseWakeLock(CarsService service) {
		if (service.wakeLock != null) {
			service.wakeLock.release();
			service.wakeLock = null;
		}
	}

	/**
	 * Creates and acquires a lock only when none is held, so repeated calls do not stack
	 * acquisitions. PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off.
	 */
	static void acquireWakeLock(CarsService service) {
		if (service.wakeLock == null) {
			service.wakeLock = ((PowerManager) service.getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
			if (service.wakeLock != null) {
				service.wakeLock.acquire();
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("", "CarsService onStart " + alarmManager + " " + lastStartMillis);

		instance = this;

		// Setup runs only once while the static alarmManager stays set, even though onStart is
		// called for every startService.
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent2 = new Intent(this, AntiClearMemoryReceiver.class);
			intent2.setAction("anti.clear.memory.receiver");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent2, 0);
			// Cancelling the matching PendingIntent first replaces any earlier repeating alarm
			// instead of adding a second one.
			alarmManager.cancel(pendingIntent);
			// Send the broadcast every 10 seconds, counted from boot
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 10*1000, pendingIntent);

			IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_CONNECTED");
	        intentFilter.addAction("com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_DISCONNECTED");
	        intentFilter.addAction("com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
	        intentFilter.addAction("com.SmcVoltmeterCar.bluetooth.le.ACTION_DATA_AVAILABLE");
	        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

	        // Paired with the unregisterReceiver call in onDestroy.
	        registerReceiver(gattUpdateReceiver, intentFilter);

	    	bluetoothAdapter = AppUtils.getBluetoothAdapter(this);

	    	helper = new TestDataDao(this);

			restartScan();

			// The tracker is static, so it is created once per process and reused by later service
			// instances.
			if (sampler == null) {
				sampler = new LocationTracker(this);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v("", "CarsService onDestroy ");

		unbind();

		unregisterReceiver(gattUpdateReceiver);

		// The 12 s loop belongs to this instance; a restarted service posts its own.
		scanHandler.removeCallbacks(scanRunnable);

		// After a normal stop, alarmManager is still set, so this call does nothing. After a
		// forced stop it was cleared, so the service starts again if more than 8 s have passed
		// since the last start.
		startOrStop(this, false);
	}

	/**
	 * Any exception from unbindService, such as when serviceConnection was never bound, is ignored
	 * so that onDestroy can go on.
	 */
	public final void unbind()
	{
	    try
	    {
	        unbindService(serviceConnection);
	    }
	    catch (Exception e)
	    {
	    }
	}

    Runnable disconnectedRunnable = new ServiceDisconnectedRunnable(this);

    final ServiceConnection serviceConnection = new LeServiceConnection(this);

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read
    //                        or notification operations.
    private final BroadcastReceiver gattUpdateReceiver = new CarsBroadcastReceiver(this);

}

/*
 * Robolectric tests of the live path: the chosen voltmeter is found, connected over GATT and sends
 * readings. The service stores them in the power and sample tables and in saved min/max prefs, and
 * the control page shows them as digit images, a percentage and a battery tier. Voltmeter and Host
 * are the test's own peripheral and clock. Host.run advances app time so the service's timed
 * loops, such as the 12 s scan and 3.5 s silence checks, run within a test. connected and ADDRESS
 * are shared with the other test classes.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
	static final String ADDRESS = "00:11:22:33:44:55";
	private Application app;
	private Voltmeter voltmeter;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
		AppUtils.setGuideValue(app, "17");
		// Each test starts with the known voltmeter in range at ADDRESS. Tests that need others
		// add them.
		voltmeter = new Voltmeter("Voltmeter", ADDRESS).comeInRange();
	}

	/** The app with the voltmeter chosen earlier, launched and connected by its service's loop. */
	static MainActivity connected(Application app) {
		// The device prefs are saved before launch, so the service reconnects to this voltmeter
		// without the scan screen. 12.5 s of app time covers one pass of its 12 s loop.
		AppUtils.putPref(app, "DEVICE_NAME", "Voltmeter");
		AppUtils.putPref(app, "DEVICE_ADDRESS", ADDRESS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Host.run(12500);
		assertTrue(shadowOf(BluetoothLeService.bluetoothGatt).isConnected());
		return main;
	}

	/** One reading from the voltmeter, then the next second of the app. */
	private void reading(double volts) {
		// send returns whether the reading reached a connected link. The following 1.1 s lets the
		// once-a-second UI update run.
		assertTrue(voltmeter.send(volts));
		Host.run(1100);
	}

	private static List<String> digits() {
		List<String> names = new ArrayList<String>();
		for (int id : new int[] { R.id.num1, R.id.num2, R.id.num3, R.id.num4 }) {
			// The four digits of the shown voltage, as the names of their drawable resources.
			names.add(background(DeviceControlActivity.instance.findViewById(id)));
		}
		return names;
	}

	private static String background(View view) {
		if (view.getBackground() == null) {
			// No background means the digit is blank.
			return "-";
		}
		int id = shadowOf(view.getBackground()).getCreatedFromResId();
		// A background not created from a resource id shows as "?", so such a case fails an
		// equality check rather than throwing.
		return id == -1 ? "?" : view.getResources().getResourceEntryName(id);
	}

	private static String text(int id) {
		return ((TextView) DeviceControlActivity.instance.findViewById(id)).getText().toString();
	}

	private static boolean visible(int id) {
		return DeviceControlActivity.instance.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static List<Dialog> warnings(String text) {
		List<Dialog> found = new ArrayList<Dialog>();
		// getShownDialogs keeps every dialog shown so far, dismissed or not. The list size
		// therefore counts warnings ever raised, which the high-voltage test relies on.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView status = (TextView) dialog.findViewById(R.id.textView);
			if (dialog instanceof WarningDialog && status != null && status.getText().toString().equals(text)) {
				found.add(dialog);
			}
		}
		return found;
	}

	private MainActivity connected() {
		return connected(app);
	}

	@Test
	public void liveVoltageIsStoredAndShown() {
		connected();
		// 12.60 V shows digits 1, 2, 6, 0 and 96 percent. Read as 1260 on the 1000–1270 scale,
		// (1260 − 1000) / 270 × 100 ≈ 96.3, and the tier is power_09.
		reading(12.60);

		PowerDao powers = new PowerDao(app);
		assertEquals(1, powers.count());
		assertEquals(12.60f, AppUtils.parseVoltage(powers.findById("1").power), 0.005f);
		assertEquals("12.60", AppUtils.getPref(app, "SAVE_POWER_MAX", ""));
		assertEquals("12.60", AppUtils.getPref(app, "SAVE_POWER_MIN", ""));
		assertEquals(Arrays.asList("num_1", "num_2", "num_6", "num_0"), digits());
		assertEquals("96", text(R.id.power_value));
		assertEquals("power_09", background(DeviceControlActivity.instance.findViewById(R.id.power)));
		assertTrue(visible(R.id.bg_main_data2));
		assertFalse(visible(R.id.bg_main_data2red));
		assertEquals("12.60", TestGraphicalView.immediateBatteryView.getText().toString());

		// 11.20 V switches the digits and background to red. It lowers the saved minimum while the
		// maximum stays at 12.60.
		reading(11.20);
		assertEquals(Arrays.asList("num_1_red", "num_1_red", "num_2_red", "num_0_red"), digits());
		assertTrue(visible(R.id.bg_main_data2red));
		assertFalse(visible(R.id.bg_main_data2));
		assertEquals("11.20", AppUtils.getPref(app, "SAVE_POWER_MIN", ""));
		assertEquals("12.60", AppUtils.getPref(app, "SAVE_POWER_MAX", ""));
		assertEquals("11.20", text(R.id.min));
	}

	@Test
	public void liveVoltageUnderACommaDecimalLocale() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		connected();
		Locale phone = Locale.getDefault();
		// Under a comma-decimal locale the saved prefs and stored sample must still use a dot, as
		// "12.60" and "11.20". The default locale is restored in finally so later tests keep
		// theirs.
		Locale.setDefault(Locale.GERMANY);
		try {
			reading(12.60);
			reading(11.20);
			assertEquals(Arrays.asList("num_1_red", "num_1_red", "num_2_red", "num_0_red"), digits());
			assertEquals("12.60", AppUtils.getPref(app, "SAVE_POWER_MAX", ""));
			assertEquals("11.20", AppUtils.getPref(app, "SAVE_POWER_MIN", ""));

			shadowOf(locations).simulateLocation(PageJobsTest.fix(LocationManager.GPS_PROVIDER, 10));
			voltmeter.volts = 11.2;
			Host.run(12000);
			TestDataDao sample = (TestDataDao) new TestDataDao(app).findByConnected("1").get(0);
			assertEquals("11.20", sample.battery);
			// The sample's location is stored latitude first.
			assertEquals("25.000000,121.500000", sample.location);
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void highVoltageWarnsOnceUntilItDrops() {
		connected();
		String n1 = app.getString(R.string.n1);
		// A first 14.9 V reading raises one warning. Dismissing it clears the page's dialog field.
		reading(14.9);
		assertEquals(1, warnings(n1).size());
		warnings(n1).get(0).findViewById(R.id.ok).performClick();
		assertNull(DeviceControlActivity.instance.dialog);

		// A repeat while still high raises no new warning. Only a drop to 14.0 re-arms it, so the
		// next 14.9 adds a second.
		reading(14.9);
		assertEquals(1, warnings(n1).size());

		reading(14.0);
		reading(14.9);
		assertEquals(2, warnings(n1).size());
	}

	@Test
	public void silenceOf3_5SecondsDropsTheLink() {
		connected();
		reading(12.60);
		assertTrue(CarsService.isRunning);
		assertNotNull(CarsService.instance.wakeLock);

		// 3.6 s without a reading passes the 3.5 s limit. The service stops, the display falls to
		// a blank and three red zeros, the wake lock is released and GPS listeners are removed.
		Host.run(3600);
		assertFalse(CarsService.isRunning);
		assertEquals(Arrays.asList("-", "num_0_red", "num_0_red", "num_0_red"), digits());
		assertTrue(visible(R.id.bg_main_data2red));
		assertNull(CarsService.instance.wakeLock);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void serviceKeepsItselfAliveScansConnectsAndSamples() {
		connected();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// While connected, a repeating 10 s alarm targets AntiClearMemoryReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		assertEquals(10000, alarm.interval);
		assertEquals(AntiClearMemoryReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		voltmeter.volts = 12.6;
		// Setting volts makes the voltmeter keep sending. Within one 12 s loop the service stores
		// one sample, with 12.60 V, marked as connected.
		Host.run(12000);
		List samples = new TestDataDao(app).findByConnected("1");
		assertEquals(1, samples.size());
		assertEquals("12.60", ((TestDataDao) samples.get(0)).battery);

		CarsService service = CarsService.instance;
		// Turning Bluetooth off removes the pending scan runnable. Turning it back on posts it
		// again.
		Host.bluetooth(false);
		assertFalse(service.scanHandler.hasCallbacks(service.scanRunnable));
		Host.bluetooth(true);
		assertTrue(service.scanHandler.hasCallbacks(service.scanRunnable));
	}

	@Test
	public void reconnectingClosesTheEarlierGatt() {
		connected();
		BluetoothGatt first = BluetoothLeService.bluetoothGatt;
		// No data yet, so the next 12 s loop scans, finds the voltmeter and connects again.
		Host.run(12000);
		assertNotSame(first, BluetoothLeService.bluetoothGatt);
		assertTrue(shadowOf(first).isClosed());
		assertTrue(shadowOf(BluetoothLeService.bluetoothGatt).isConnected());
	}

	@Test
	public void choosingTheVoltmeterSavesItAndOpensTheMainPageOnceDataFlows() {
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Host.run(100);
		// Two more devices join the scan. Only one row may appear after the known voltmeter
		// advertises.
		new Voltmeter("Voltmeter", "00:11:22:33:44:66").comeInRange();
		new Voltmeter("Other", "00:11:22:33:44:77", UUID.randomUUID()).comeInRange();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();

		scan.findViewById(R.id.scan).performClick();
		voltmeter.advertise();
		ListView list = (ListView) scan.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());

		// Tapping the row saves the device name and address, then shows the waiting dialog with
		// its rotating indicator.
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		assertEquals("Voltmeter", AppUtils.getPref(app, "DEVICE_NAME", null));
		assertEquals(ADDRESS, AppUtils.getPref(app, "DEVICE_ADDRESS", null));
		Host.run(100);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The scan indicator spins.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.loading).getAnimation() instanceof RotateAnimation);

		voltmeter.volts = 12.6;
		// Once readings flow, within 30 s the scan screen finishes and starts MainActivity.
		Host.run(30000);
		assertTrue(scan.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanScreenBackFinishes() {
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		scan.findViewById(R.id.back).performClick();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void bluetoothOffWarnsOnceAndAsksToEnable() {
		// With the adapter off, pressing scan shows the n3 warning exactly once. Its OK button
		// asks the system to enable Bluetooth.
		shadowOf(Host.adapter()).setEnabled(false);
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Robolectric.buildActivity(DeviceScanActivity.class).setup().get().findViewById(R.id.scan).performClick();
		List<Dialog> warnings = warnings(app.getString(R.string.n3));
		assertEquals(1, warnings.size());

		warnings.get(0).findViewById(R.id.ok).performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutBluetoothLeThePageSaysSoAndCloses() {
		// Without the BLE feature the page shows a dialog at launch.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		DeviceControlActivity page = DeviceControlActivity.instance;
		TextView status = (TextView) page.dialog.findViewById(R.id.textView);
		assertEquals("ble not supported", status.getText().toString());
		page.dialog.findViewById(R.id.ok).performClick();
		// The embedded page's finish closes the app.
		assertTrue(main.isFinishing());
	}
}

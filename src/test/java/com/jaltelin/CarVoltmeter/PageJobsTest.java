/*
 * Robolectric tests of the page jobs around the live voltage. They cover GPS fixes feeding speed,
 * height and the parked-car location, the search icon's map intents, and the settings screen with
 * its tire-rotation reminder. They also cover the sample list, the first-run guide, GetLocation's
 * prompts and the public receiver's logging. setUp enables the GPS provider on the shadow
 * LocationManager, and fix builds a location stamped with Host's current time. The tests then move
 * the app clock with Host.run so updates, alarms and timers fire.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import hank.tool.CuPublicReceiver;
import hank.tool.GetLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
	private Application app;
	private LocationManager locations;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Every fix sits at latitude 25.0, longitude 121.5, with speed 12.5 m/s (12.5 × 3.6 = 45 km/h)
	 * and altitude 120. Only the provider and accuracy vary between callers.
	 */
	static Location fix(String provider, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(25.0);
		location.setLongitude(121.5);
		location.setAccuracy(accuracy);
		location.setSpeed(12.5f);
		location.setAltitude(120);
		// Both the wall time and the elapsed-realtime stamp are current, so the fix reads as
		// fresh.
		location.setTime(Host.now());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		return location;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Settings' parking time, h:m:s, in seconds. */
	private static int parkingSeconds(SettingsActivity settings) {
		String shown = text(settings, R.id.parking_time);
		assertTrue(shown, shown.matches("\\d+:\\d+:\\d+"));
		String[] hms = shown.split(":");
		// "0:01:05" gives 0 × 3600 + 1 × 60 + 5 = 65 seconds.
		return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	private MainActivity launch(String guide) {
		// The guide value is set before the activity is built, so the first page reads it on
		// creation.
		AppUtils.setGuideValue(app, guide);
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	@Test
	public void locationWhileDataFlowsShowsSpeedHeightAndStoresGoodFixes() {
		Voltmeter voltmeter = new Voltmeter("Voltmeter", LiveJobsTest.ADDRESS).comeInRange();
		LiveJobsTest.connected(app);
		voltmeter.volts = 12.6;
		Host.run(1100);

		// A fix with 10 m accuracy updates the speed and height labels and is saved as the car's
		// location.
		shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 10));
		Host.run(100);
		assertEquals("45", TestGraphicalView.immediateSpeedView.getText().toString());
		assertEquals("120", TestGraphicalView.immediateAltitudeView.getText().toString());
		LocationDao place = new LocationDao(app).findOnly();
		assertEquals("121.500000", place.longitude);
		assertEquals("25.000000", place.latitude);

		Host.run(1000);
		// A fix with 50 m accuracy and a far longitude still updates the speed to 0, but the saved
		// location keeps the earlier fix.
		Location rough = fix(LocationManager.GPS_PROVIDER, 50);
		rough.setLongitude(100.0);
		rough.setSpeed(0);
		shadowOf(locations).simulateLocation(rough);
		Host.run(100);
		assertEquals("0", TestGraphicalView.immediateSpeedView.getText().toString());
		assertEquals("121.500000", new LocationDao(app).findOnly().longitude);
	}

	@Test
	public void chineseLocaleLocatesThroughTheMapStandIn() {
		// Under the zh-rCN locale the tracker is driven directly. A fix updates the saved location
		// and the shared speed and altitude fields.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		LocationTracker tracker = new LocationTracker(app);
		tracker.startLocating();
		shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 10));
		Host.run(100);
		assertEquals("121.500000", new LocationDao(app).findOnly().longitude);
		assertEquals("45", AppUtils.speed);
		assertEquals("120", AppUtils.altitude);

		// stopLocating removes the listeners, so a later fix with speed 0 leaves the speed at 45.
		tracker.stopLocating();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		Host.run(1000);
		Location later = fix(LocationManager.GPS_PROVIDER, 10);
		later.setSpeed(0);
		shadowOf(locations).simulateLocation(later);
		Host.run(100);
		assertEquals("45", AppUtils.speed);
	}

	@Test
	public void searchIconLeadsBackToTheParkedCar() {
		MainActivity main = launch("17");
		View search = DeviceControlActivity.instance.searchView;
		// With no saved location, a tap starts nothing.
		search.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());

		new LocationDao(app).saveLocation("121.500000", "25.000000");
		search.performClick();
		// With a saved location, a tap starts a walking-directions view from the current position
		// to the stored latitude and longitude.
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://maps.google.com/maps?saddr=Current+Location&daddr=25.000000%2021.500000&dirflg=w".replace("%2021", "%20121"),
				map.getData().toString());

		// While the service is running the tap shows the n2 dialog instead of a map.
		CarsService.isRunning = true;
		search.performClick();
		TextView status = (TextView) DeviceControlActivity.instance.dialog.findViewById(R.id.textView);
		assertEquals(app.getString(R.string.n2), status.getText().toString());
	}

	@Test
	public void searchIconInAChineseLocaleUsesAMap() {
		RuntimeEnvironment.setQualifiers("zh-rCN");
		launch("17");
		new LocationDao(app).saveLocation("121.500000", "25.000000");
		View search = DeviceControlActivity.instance.searchView;
		search.performClick();
		// In this locale the web route lists longitude before latitude.
		assertTrue(shadowOf(app).getNextStartedActivity().getData().toString()
				.startsWith("http://uri.amap.com/navigation?from=&to=121.500000,25.000000,"));

		// Once a launcher entry for that navigation package resolves, the tap uses its own route
		// scheme with dlat and dlon.
		ResolveInfo amap = new ResolveInfo();
		amap.activityInfo = new ActivityInfo();
		amap.activityInfo.applicationInfo = new ApplicationInfo();
		amap.activityInfo.applicationInfo.packageName = "com.autonavi.minimap";
		amap.activityInfo.packageName = "com.autonavi.minimap";
		amap.activityInfo.name = "Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), amap);
		search.performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getData().toString()
				.startsWith("androidamap://route?sourceApplication=appname&dlat=25.000000&dlon=121.500000"));
	}

	@Test
	public void settingsShowTheVoltmeterLastReadingParkingTimeAndPlace() {
		AppUtils.setGuideValue(app, "17");
		new Voltmeter("Voltmeter", LiveJobsTest.ADDRESS).comeInRange();
		LiveJobsTest.connected(app);
		assertTrue(Voltmeter.inRange.get(0).send(12.6));
		Host.run(1100);
		// The car is parked: the voltmeter leaves range and the link is lost.
		Voltmeter.inRange.clear();
		Host.run(4000);
		assertFalse(CarsService.isRunning);
		PowerDao powers = new PowerDao(app);
		String stored = powers.findById(String.valueOf(powers.count())).date;
		assertTrue(stored, stored.matches("\\d{4}/\\d\\d/\\d\\d \\(.\\) \\d\\d:\\d\\d:\\d\\d"));
		new LocationDao(app).saveLocation("121.500000", "25.000000");

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Host.run(100);
		assertEquals("Voltmeter", text(settings, R.id.name));
		assertEquals("00:11:22:33:44:55", text(settings, R.id.address));
		assertEquals(stored, text(settings, R.id.time));
		assertEquals("25.000000,121.500000", text(settings, R.id.location));
		// At least the 5 s of app time since the reading: the stored reading never lies ahead of app time.
		int parked = parkingSeconds(settings);
		assertTrue("parked " + parked + " s", parked >= 4 && parked < 60);
		Host.run(2000);
		assertTrue(parkingSeconds(settings) >= parked + 2);

		// Change opens the scan screen. The user-guide button resets the guide value to "0" and
		// closes settings.
		settings.findViewById(R.id.change).performClick();
		assertEquals(DeviceScanActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.user_guide).performClick();
		assertEquals("0", AppUtils.getGuideValue(app));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void tireRotationReminderSetsFiresAndClears() {
		AppUtils.setGuideValue(app, "17");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long day = 24 * 3600 * 1000L;

		// Turning the reminder on schedules a 30-day repeating alarm to AlarmReceiver, and shows
		// the next date as now plus 30 days.
		settings.findViewById(R.id.tirePressureStateLinearLayout).performClick();
		assertTrue(settings.tirePressureStateCheck.isChecked());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		assertEquals(30 * day, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(AppUtils.dateFormat.format(new Date(Host.now() + 30 * day)),
				text(settings, R.id.tirePressureTime));

		// The third radio button reschedules the alarm every 90 days.
		settings.findViewById(R.id.radioButton3).performClick();
		assertEquals(90 * day, shadowOf(alarms).getScheduledAlarms().get(0).interval);

		// Moving the wall clock past 90 days fires the alarm. One notification appears and the
		// recent-time label shows the current date.
		android.os.SystemClock.setCurrentTimeMillis(Host.now() + 90 * day + 1000);
		Host.run(100);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals(AppUtils.dateFormat.format(new Date(Host.now())),
				text(settings, R.id.tirePressureRecentTime));

		// Launching MainActivity clears the reminder notification.
		launch("17");
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		// Turning the reminder off cancels the alarm and blanks the next-date label.
		settings.findViewById(R.id.tirePressureStateLinearLayout).performClick();
		assertFalse(settings.tirePressureStateCheck.isChecked());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals("", text(settings, R.id.tirePressureTime));
	}

	@Test
	public void sampleListFiltersAndOpensPlaces() {
		TestDataDao samples = new TestDataDao(app);
		for (int i = 0; i < 3; i++) {
			TestDataDao sample = new TestDataDao();
			sample.date = "2026/12/12 (S) 0" + i + ":00:00";
			sample.location = "121.50000" + i + ",25.000000";
			sample.battery = "12.6" + i;
			sample.connected = i == 0 ? 0 : 1;
			samples.save(sample);
		}
		launch("17");
		// A long click on the settings icon opens the sample list rather than the scan screen.
		DeviceControlActivity.instance.settingView.performLongClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(TestListActivity.class.getName(), open.getComponent().getClassName());

		TestListActivity list = Robolectric.buildActivity(TestListActivity.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// All three samples show first; the second and third radio buttons narrow the list to 2
		// and then 1.
		assertEquals(3, rows.getAdapter().getCount());
		list.findViewById(R.id.radioButton2).performClick();
		assertEquals(2, rows.getAdapter().getCount());
		list.findViewById(R.id.radioButton3).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("12.60V", ((TextView) row.findViewById(R.id.battery)).getText().toString());
		row.performClick();
		// Tapping a row opens a geo URI built from the sample's stored location text.
		assertEquals("geo:121.500000,25.000000", shadowOf(list).getNextStartedActivity().getData().toString());
	}

	@Test
	public void guideStepsFromFirstRunToSkip() {
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		DeviceControlActivity page = DeviceControlActivity.instance;
		// On first run the page shows guide step 1, and settings leads to the scan screen.
		assertEquals(View.VISIBLE, page.guide1Text.getVisibility());
		page.settingView.performClick();
		Intent scanIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(DeviceScanActivity.class.getName(), scanIntent.getComponent().getClassName());

		new Voltmeter("Voltmeter", "00:11:22:33:44:55").comeInRange();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, scanIntent).setup().get();
		assertEquals(View.VISIBLE, scan.guide2Text.getVisibility());
		scan.findViewById(R.id.scan).performClick();
		// Pressing scan advances the guide value to "3" and shows step 3.
		assertEquals("3", AppUtils.getGuideValue(app));
		assertEquals(View.VISIBLE, scan.guide3Layout.getVisibility());

		// Returning to the main page shows step 4. Each next button moves one step on, to step 6.
		controller.pause().resume();
		assertEquals(View.VISIBLE, page.guide4Layout.getVisibility());
		page.findViewById(R.id.guide4_next).performClick();
		assertEquals(View.VISIBLE, page.guide5Layout.getVisibility());
		page.findViewById(R.id.guide5_next).performClick();
		assertEquals(View.VISIBLE, page.guide6Text.getVisibility());

		// Skip sets the guide value to "17" and recreates the activity. The rebuilt page hides
		// step 6, the dimming view and the skip button.
		page.skipButton.performClick();
		assertEquals("17", AppUtils.getGuideValue(app));
		try {
			Host.run(100);
		} catch (NullPointerException e) {
			// Robolectric's recreate resumes the new MainActivity, then fails to give its window focus.
		}
		DeviceControlActivity rebuilt = DeviceControlActivity.instance;
		assertEquals(View.GONE, rebuilt.guide6Text.getVisibility());
		assertEquals(View.GONE, rebuilt.alphaView.getVisibility());
		assertEquals(View.GONE, rebuilt.skipButton.getVisibility());
	}

	@Test
	public void getLocationShowsTheLastFix() {
		// With a last known GPS fix, GetLocation toasts its latitude and longitude on two lines.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5));
		Robolectric.buildActivity(GetLocation.class).setup();
		assertEquals("25.0\n121.5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getLocationWithoutAFix() {
		// With GPS enabled but no fix, and the network and passive providers off, GetLocation
		// shows a toast.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		Robolectric.buildActivity(GetLocation.class).setup();
		assertEquals("目前接收不良請稍後再試試看", ShadowToast.getTextOfLatestToast());

		// With only the network provider on, a dialog appears. Its positive button opens wireless
		// settings and its neutral button opens Wi-Fi settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		GetLocation page = Robolectric.buildActivity(GetLocation.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
		Robolectric.buildActivity(GetLocation.class).setup();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.run(100);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// With no provider enabled, GetLocation opens location-source settings directly, without a
		// dialog.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		GetLocation off = Robolectric.buildActivity(GetLocation.class).setup().get();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
	}

	@Test
	public void publicReceiverLogsEveryActionAndNeverThrows() {
		CuPublicReceiver receiver = new CuPublicReceiver();
		// Each action is logged. The intent with no action does not throw: the receiver logs the
		// NullPointerException instead.
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		receiver.onReceive(app, new Intent("anti.clear.memory.receiver"));
		receiver.onReceive(app, new Intent("some.other.action"));
		receiver.onReceive(app, new Intent());
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Hank")) {
			logged.append(item.msg).append('\n');
		}
		assertTrue(logged.toString().contains("intent.getAction() android.intent.action.BOOT_COMPLETED"));
		assertTrue(logged.toString().contains("intent.getAction() anti.clear.memory.receiver"));
		assertTrue(logged.toString().contains("intent.getAction() some.other.action"));
		assertTrue(logged.toString().contains("CuPublicReceiver Exception : java.lang.NullPointerException"));
	}
}

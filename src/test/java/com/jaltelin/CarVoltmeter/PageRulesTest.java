/*
 * Tests rules of the app's pages under Robolectric: the tire-pressure reminder alarm built from
 * stored preferences, the parking-time text, ScreenScaler's scaling of single views and view
 * trees, and helper maths in the chart library and in BarChartRenderer. Each test starts from
 * Host.setUp, which resets the app's static state, so the tests do not depend on their order.
 * Protected or private helpers are reached through the Helpers subclass or through reflection, so
 * renaming them breaks these tests only at run time.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import hank.tool.ScreenScaler;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
	/**
	 * Milliseconds in a day (86,400,000); the L keeps the product a long.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
	}

	@Test
	public void reminderIntervalAndAlarmState() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		SettingsActivity.restoreAlarm(app);
		// With no interval stored, restoreAlarm schedules nothing.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		AppUtils.putPref(app, "TIRE_PRESSURE_INTERVAL", "2");
		// Preferences are stored as strings; the assertions below tie an interval of "2" to a
		// 60-day repeat.
		AppUtils.putPref(app, "TIRE_PRESSURE_TIME", "1800000000000");
		SettingsActivity.restoreAlarm(app);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		// The alarm fires at the stored time, repeats every 60 days and runs on the wall clock,
		// waking the phone.
		assertEquals(1800000000000L, alarm.triggerAtTime);
		assertEquals(60 * DAY, alarm.interval);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

		// Host.now reads the app's wall clock, the same clock recordAndScheduleAlarm reads.
		long now = Host.now();
		SettingsActivity.recordAndScheduleAlarm(app);
		// A 1000 ms tolerance covers the clock moving between now() and the call.
		assertEquals(now + 60 * DAY, Long.parseLong(AppUtils.getPref(app, "TIRE_PRESSURE_TIME", "0")), 1000);
		assertEquals(now, Long.parseLong(AppUtils.getPref(app, "TIRE_PRESSURE_RECENT_TIME", "0")), 1000);
		// The single scheduled alarm is expected to keep its earlier trigger time.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(1800000000000L, shadowOf(alarms).getScheduledAlarms().get(0).triggerAtTime);
	}

	@Test
	public void parkingTimeIsHoursMinutesSeconds() {
		AppUtils.setGuideValue(app, "17");
		// 3725 s is 1 h 2 min 5 s, which the page shows unpadded as "1:2:5".
		Date then = new Date(Host.now() - 3725 * 1000L);
		PowerDao power = new PowerDao();
		// The saved record's date takes the form "yyyy/MM/dd (S) HH:mm:ss".
		power.date = new SimpleDateFormat("yyyy/MM/dd").format(then) + " (S) " + new SimpleDateFormat("HH:mm:ss").format(then);
		new PowerDao(app).saveByDate(power);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Lets the main looper run so the page can fill in its text.
		Host.run(100);
		assertEquals("1:2:5", settings.parkingTimeText.getText().toString());

		// While CarsService is marked running, the page is expected to show "0".
		CarsService.isRunning = true;
		Host.run(1000);
		assertEquals("0", settings.parkingTimeText.getText().toString());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void screenScalerScalesSizesMarginsTextAndTheTree() {
		ScreenScaler scaler = new ScreenScaler(app);
		TextView label = new TextView(app);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 50);
		params.setMargins(10, 10, 0, 0);
		label.setLayoutParams(params);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		label.setPadding(0, 10, 0, 0);
		// The expected numbers scale widths, left margins and text by 1.5 (100 → 150, 20 → 30).
		// Heights, top margins and top padding scale by 1.6 (50 → 80, 10 → 16).
		scaler.scaleViews(label);
		assertEquals(150, params.width);
		assertEquals(80, params.height);
		assertEquals(16, params.topMargin);
		assertEquals(15, params.leftMargin);
		assertEquals(16, label.getPaddingTop());
		assertEquals(30, label.getTextSize(), 0.01);

		LinearLayout root = new LinearLayout(app);
		root.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		FrameLayout frame = new FrameLayout(app);
		root.addView(frame, new LinearLayout.LayoutParams(100, 50));
		TextView inner = new TextView(app);
		frame.addView(inner, new FrameLayout.LayoutParams(100, 50));
		// MATCH_PARENT is kept, root and frame heights grow by 1.5 (100 → 150, 50 → 75), and the
		// inner view's width stays at 100.
		new ScreenScaler(app).scaleTree(root, -1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
		assertEquals(150, root.getLayoutParams().height);
		assertEquals(75, frame.getLayoutParams().height);
		assertEquals(100, inner.getLayoutParams().width);

		ScreenScaler capped = new ScreenScaler(app);
		capped.scaleTree(root, 1);
		// With a limit of 1, scaledViews records exactly one view.
		assertEquals(1, capped.scaledViews.size());
	}

	/** Reaches the chart library's protected helpers of AbstractChart. */
	static final class Helpers extends XYChart {
		Helpers() {
			// Empty dataset and renderer suffice because only the static helpers are called.
			super(new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer());
		}

		static String label(NumberFormat format, double value) {
			return getLabel(format, value);
		}

		static int legendSize(DefaultRenderer renderer, int defaultSize, float extra) {
			return getLegendSize(renderer, defaultSize, extra);
		}
	}

	@Test
	public void chartHelpersLabelsLegendAndClipping() throws Exception {
		// With no format, a whole value prints without decimals.
		assertEquals("3", Helpers.label(null, 3.0));
		assertEquals("2.5", Helpers.label(null, 2.5));
		assertEquals("2.50", Helpers.label(new DecimalFormat("0.00"), 2.5));

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		assertEquals(40, Helpers.legendSize(renderer, 40, 10));
		renderer.setShowLegend(false);
		// Hiding the legend changes the size from the default 40 to 23.
		assertEquals(23, Helpers.legendSize(renderer, 40, 10));

		Method clip = AbstractChart.class.getDeclaredMethod("calculateDrawPoints", float.class, float.class, float.class,
				float.class, int.class, int.class);
		clip.setAccessible(true);
		// The line from (0,900) to (100,700) has slope −2. Its start is moved to y 800 at x 50,
		// inside points stay as given, and in the third case the end is cut at y 0, x 50.
		assertArrayEquals(new float[] { 50, 800, 100, 700 }, (float[]) clip.invoke(null, 0f, 900f, 100f, 700f, 800, 480), 0.001f);
		assertArrayEquals(new float[] { 10, 20, 30, 40 }, (float[]) clip.invoke(null, 10f, 20f, 30f, 40f, 800, 480), 0.001f);
		assertArrayEquals(new float[] { 0, 100, 50, 0 }, (float[]) clip.invoke(null, 0f, 100f, 100f, -100f, 800, 480), 0.001f);
	}

	@Test
	public void barWidthAndColourBlend() throws Exception {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		BarChartRenderer chart = new BarChartRenderer(app, new XYMultipleSeriesDataset(), renderer);
		Method width = BarChartRenderer.class.getDeclaredMethod("calculateBarWidth", java.util.List.class, int.class, int.class);
		width.setAccessible(true);
		java.util.List<Float> points = Arrays.asList(0f, 5f, 20f, 5f, 40f, 5f);
		// Bars at x 0, 20 and 40 and bars all at x 7 both give 10/3. After setBarWidth(20) the
		// width is 10.
		assertEquals(10f / 3, (Float) width.invoke(chart, points, 6, 3), 0.001f);
		assertEquals(10f / 3, (Float) width.invoke(chart, Arrays.asList(7f, 5f, 7f, 5f, 7f, 5f), 6, 3), 0.001f);
		renderer.setBarWidth(20f);
		assertEquals(10f, (Float) width.invoke(chart, points, 6, 3), 0.001f);

		Method blend = BarChartRenderer.class.getDeclaredMethod("blendColor", int.class, int.class, float.class);
		blend.setAccessible(true);
		// Weight 0.25 on the first colour gives red 200×0.25 = 50 and blue 200×0.75 = 150. Weight
		// 1 returns the first colour.
		assertEquals(Color.argb(255, 50, 0, 150), blend.invoke(null, Color.rgb(200, 0, 0), Color.rgb(0, 0, 200), 0.25f));
		assertEquals(Color.rgb(200, 0, 0), blend.invoke(null, Color.rgb(200, 0, 0), Color.rgb(0, 0, 200), 1f));
	}
}

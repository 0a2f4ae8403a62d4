/*
 * Robolectric tests of two charts: the live voltage chart on the DeviceControlActivity page, and
 * the history chart in TestGraphicalView, the second page of MainActivity's pager. Helpers seed
 * the sample table in one transaction and switch pages or ranges. They then advance Host's clock
 * until the history view puts in a new GraphicalView, and draw it into a bitmap-backed Canvas. The
 * canvas shadow records each line, circle and rect, and the assertions read those records. The
 * renderer behind a GraphicalView is reached by reflection on its private "chart" field.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {
	private Application app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
	}

	/**
	 * GraphicalView keeps its renderer in the private field "chart". The tests cast the value to
	 * the renderer class they expect for the current range.
	 */
	private static Object chartOf(GraphicalView view) throws Exception {
		Field chart = GraphicalView.class.getDeclaredField("chart");
		chart.setAccessible(true);
		return chart.get(view);
	}

	private static ShadowLegacyCanvas draw(View view) {
		// Bitmap.createBitmap rejects a zero width or height, so the view must already be laid
		// out. Each test opens its page before drawing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return Shadow.extract(canvas);
	}

	private static void drag(View view, float from, float to) {
		// One horizontal swipe at y = 50: down at from, a single move to to 50 ms later, and up 10
		// ms after that. A rightward drag (to > from) pans the chart back toward older x.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, to, 50, 0));
	}

	/** Whether the pages can be swiped: a locked pager reports that its child takes the drag. */
	private boolean paging() {
		// checkV is false, so only the pager's children are asked whether they would take a 10 px
		// drag at (0,0). The result is negated, so true means the pager itself would page.
		return !main.mainLayout.canScroll(main.mainLayout, false, 10, 0, 0);
	}

	private void samples(int count, String day) {
		TestDataDao store = new TestDataDao(app);
		store.db.beginTransaction();
		for (int i = 0; i < count; i++) {
			TestDataDao sample = new TestDataDao();
			// Each sample is one second later than the last: i = 3661 gives "01:01:01". The day
			// string is fixed, so past 86400 samples the times would repeat.
			sample.date = String.format("%s %02d:%02d:%02d", day, i / 3600 % 24, i / 60 % 60, i % 60);
			// Values step every 10 samples: battery cycles through 12.00, 12.20, 12.40, 12.60 and
			// 12.80; speed through 0, 16, 32, 48; altitude through 100, 200, 300. For i = 45, i/10
			// is 4, which gives battery 12.80, speed 0 and altitude 200.
			sample.battery = String.format("%.2f", 12.0 + (i / 10 % 5) * 0.2);
			sample.speed = String.valueOf(i / 10 % 4 * 16);
			sample.altitude = String.valueOf(100 + i / 10 % 3 * 100);
			sample.connected = 1;
			store.save(sample);
		}
		// One transaction around all saves keeps seeding 25201 rows fast. Without
		// setTransactionSuccessful, endTransaction would roll every row back.
		store.db.setTransactionSuccessful();
		store.db.endTransaction();
	}

	/** Opens the chart page (or changes its range) and waits for ChartLoadTask to put the new chart in. */
	private GraphicalView chartAfter(Runnable action) {
		// The current first child is the chart being replaced. A new object in that slot signals
		// that loading finished.
		View before = TestGraphicalView.instance.containerLayout.getChildAt(0);
		action.run();
		// Real time, not app time, bounds the wait: 60 seconds, in nanoseconds.
		long giveUp = System.nanoTime() + 60000000000L;
		// Each pass moves the app clock by 10 ms and then sleeps 5 ms of real time. Work that does
		// not run on the looper can then finish and post its result back.
		while (TestGraphicalView.instance.containerLayout.getChildAt(0) == before && System.nanoTime() < giveUp) {
			Host.run(10);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A further 100 ms lets the UI steps that follow the swap, such as the average and range
		// labels, settle before the test reads them.
		Host.run(100);
		return (GraphicalView) TestGraphicalView.instance.containerLayout.getChildAt(0);
	}

	@Test
	public void liveChartGainsAPointPerReadingAndFollowsTheLast30() {
		// The first reading fixes the starting maximum x. Each later reading, a second apart, must
		// advance it by exactly 1.
		new Voltmeter("Voltmeter", LiveJobsTest.ADDRESS).comeInRange();
		AppUtils.setGuideValue(app, "17");
		main = LiveJobsTest.connected(app);
		DeviceControlActivity page = DeviceControlActivity.instance;
		Voltmeter voltmeter = Voltmeter.inRange.get(0);
		voltmeter.send(12.6);
		Host.run(1100);
		double last = page.dataset.getSeriesAt(0).getMaxX();
		for (int i = 1; i <= 3; i++) {
			voltmeter.send(12.0 + i * 0.5);
			Host.run(1100);
			assertEquals(last + i, page.dataset.getSeriesAt(0).getMaxX(), 0);
		}
		// The series is capped at 30 points and the window follows the newest one: xMin = xMax −
		// 30.
		assertEquals(30, page.dataset.getSeriesAt(0).getItemCount());
		assertEquals(last + 3 - 30, page.renderer.xMin, 0);
		assertEquals(last + 3, page.renderer.xMax, 0);
		// Points are stored as volts minus 12, so the last reading, 13.5, appears as 1.5.
		assertEquals(13.5 - 12, page.dataset.getSeriesAt(0).getY(29), 0.01);

		ShadowLegacyCanvas canvas = draw(page.chartView);
		// Each point draws at least one rect, so 30 points give at least 30.
		assertTrue(canvas.getRectPaintHistoryCount() >= 30);
	}

	@Test
	public void dayChartMarksEachSeriesMaximum() throws Exception {
		AppUtils.setGuideValue(app, "17");
		main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.run(100);
		// 50 samples fall into five groups of 10 (i/10 = 0 to 4), so the day chart has 5 battery
		// bars. The highest, 12.8, is at x = 4 and stored as 0.8.
		samples(50, "2026/12/12 (S)");
		GraphicalView chart = chartAfter(() -> main.mainLayout.setCurrentItem(1));
		BarChartRenderer day = (BarChartRenderer) chartOf(chart);
		draw(chart);

		XYSeries battery = TestGraphicalView.instance.chartDataset.getSeriesAt(2);
		assertEquals(5, battery.getItemCount());
		assertEquals(12.8 - 12, battery.getMaxY(), 0.001);
		// The highlight's end point must sit on the screen position of the top of the tallest bar,
		// within half a pixel.
		double[] top = day.toScreenPoint(new double[] { 4, battery.getMaxY() }, 0);
		assertEquals(top[0], day.highlightX2, 0.5);
		assertEquals(top[1], day.highlightY2, 0.5);
		assertNotEquals(0, day.highlightX1, 0);
		assertNotEquals(0, day.highlightX0, 0);
		// The five group values 12.0, 12.2, 12.4, 12.6 and 12.8 each cover 10 samples, so their
		// mean is 12.40.
		assertEquals("12.40", TestGraphicalView.instance.averageView.getText().toString());
	}

	@Test
	public void weekChartDrawsRangeBarsAndHeapsSpeedOnHeight() throws Exception {
		AppUtils.setGuideValue(app, "17");
		main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.run(100);
		// 25201 samples: the assertion below expects 2520 groups in the week range, with the
		// battery label spanning the lowest and highest values seeded.
		samples(25201, "2026/12/12 (S)");
		chartAfter(() -> main.mainLayout.setCurrentItem(1));
		// The first call opens the history page. The second switches it to the week range, which
		// must use the range-bar renderer.
		GraphicalView chart = chartAfter(() -> TestGraphicalView.instance.findViewById(R.id.week).performClick());
		assertTrue(chartOf(chart) instanceof VoltageChartRenderer);

		ShadowLegacyCanvas canvas = draw(chart);
		assertEquals(2520, TestGraphicalView.instance.batterySeries.getItemCount());
		// Each range bar of the last 30 groups: its own minimum and maximum, a dot at each end and
		// the line between them at one x.
		assertEquals(30, canvas.getLinePaintHistoryCount());
		assertEquals(2 * canvas.getLinePaintHistoryCount(), canvas.getCirclePaintHistoryCount());
		for (int i = 0; i < 30; i++) {
			float x = canvas.getDrawnLine(i).startX;
			assertEquals(x, canvas.getDrawnCircle(2 * i).centerX, 0);
			assertEquals(x, canvas.getDrawnCircle(2 * i + 1).centerX, 0);
			assertEquals(x, canvas.getDrawnLine(i).stopX, 0);
		}
		// HEAPED: each red speed bar starts on the top of the yellow height bar at the same point.
		int red = app.getResources().getColor(R.color.red);
		int yellow = app.getResources().getColor(R.color.yellow);
		int heaped = 0;
		for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
			ShadowCanvas.RectPaintHistoryEvent bar = canvas.getDrawnRect(i);
			if (bar.paint.getColor() != red) {
				continue;
			}
			boolean onYellow = false;
			for (int j = 0; j < i; j++) {
				ShadowCanvas.RectPaintHistoryEvent under = canvas.getDrawnRect(j);
				onYellow |= under.paint.getColor() == yellow && under.left == bar.left
						&& Math.abs(under.top - bar.bottom) < 0.01;
			}
			assertTrue("red bar " + i + " stands on a yellow bar", onYellow);
			heaped++;
		}
		// At least 60 red bars must be drawn, and each one checked above stands on a yellow bar
		// with the same left edge.
		assertTrue(heaped >= 60);
		assertEquals("12.00 - 12.80", TestGraphicalView.instance.batteryView.getText().toString());
	}

	@Test
	public void weekChartSpansTheOldestToTheNewestRecord() {
		AppUtils.setGuideValue(app, "17");
		main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.run(100);
		// Exactly a week of samples: ids 1 to 25200.
		samples(25200, "2026/12/12 (S)");
		chartAfter(() -> main.mainLayout.setCurrentItem(1));
		chartAfter(() -> TestGraphicalView.instance.findViewById(R.id.week).performClick());
		assertEquals(2520, TestGraphicalView.instance.batterySeries.getItemCount());
		// Battery bars are lifted by 5 at both ends: a group of 12.0 V stands from 17.0 to 17.0.
		XYSeries battery = TestGraphicalView.instance.chartDataset.getSeriesAt(2);
		assertEquals(17.0, battery.getY(0), 0.001);
		assertEquals(17.0, battery.getY(1), 0.001);

		// One sample on the next day moves the newest date. After a reload the two labels hold the
		// first and last record's day, each with its trailing space.
		samples(1, "2026/12/13 (S)");
		chartAfter(() -> TestGraphicalView.instance.reload());
		assertEquals("2026/12/12 ", TestGraphicalView.instance.oldDate);
		assertEquals("2026/12/13 ", TestGraphicalView.instance.newDate);
	}

	@Test
	public void draggingEitherChartPansItAndHoldsPagingFor800ms() {
		AppUtils.setGuideValue(app, "17");
		new Voltmeter("Voltmeter", LiveJobsTest.ADDRESS).comeInRange();
		main = LiveJobsTest.connected(app);
		Voltmeter.inRange.get(0).send(12.6);
		Host.run(1100);
		DeviceControlActivity page = DeviceControlActivity.instance;
		assertTrue(paging());

		draw(page.chartView);
		double start = page.renderer.xMin;
		drag(page.chartView, 100, 200);
		assertTrue(page.renderer.xMin < start);
		assertFalse(page.autoScroll);
		assertFalse(paging());
		Host.run(900);
		assertTrue(page.autoScroll);
		assertTrue(paging());

		samples(30, "2026/12/12 (S)");
		GraphicalView history = chartAfter(() -> main.mainLayout.setCurrentItem(1));
		draw(history);
		// The same hold applies to the history chart, where initialized is false while the user
		// pans and true again once the hold ends.
		double before = TestGraphicalView.instance.chartRenderer.xMin;
		drag(history, 100, 250);
		assertTrue(TestGraphicalView.instance.chartRenderer.xMin < before);
		assertFalse(TestGraphicalView.instance.initialized);
		assertFalse(paging());
		Host.run(900);
		assertTrue(TestGraphicalView.instance.initialized);
		assertTrue(paging());
	}
}

/*
 * Unit-level checks of the rules beneath the live path. They cover advertisement payload
 * extraction, hex-to-voltage and byte-to-hex conversion, and the DAO write rules: one power row
 * per date, one location row, and sample queries by day and by connection. They also cover how a
 * raw reading maps to a percentage and tier image, and the 8 s limit on restarting CarsService.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
	}

	@Test
	public void payloadVoltageAndHex() {
		byte[] advert = new Voltmeter("Voltmeter", "00:11:22:33:44:55").scanRecord();
		// extractPayloadHex returns the text "null", not a null reference, for records without the
		// expected payload: one holding only a flags field, and one with a different field type.
		assertEquals("83e07fcba4d0a3b9354699a4cfb6d249", AppUtils.extractPayloadHex(advert));
		assertEquals("null", AppUtils.extractPayloadHex(new byte[] { 2, 1, 6 }));
		assertEquals("null", AppUtils.extractPayloadHex(new byte[] { 2, 7, 1, 2, 3 }));

		// parseVoltage reads the hex as an integer and scales it by 15 / 4096: "800" is 2048, and
		// 15 × 2048 / 4096 = 7.5.
		assertEquals(7.5f, AppUtils.parseVoltage("800"), 0.0001f);
		assertEquals(15.0f * 0xD71 / 4096, AppUtils.parseVoltage("0D71"), 0.0001f);

		// Hex output is upper case with two digits per byte; a null array gives null.
		assertEquals("0DFA", AppUtils.bytesToHex(new byte[] { 0x0D, (byte) 0xFA }));
		assertNull(AppUtils.bytesToHex(null));
	}

	@Test
	public void powerRowsAreOnePerDate() {
		PowerDao powers = new PowerDao(app);
		PowerDao row = new PowerDao();
		row.date = "2026/12/12 (S) 17:00:00";
		row.power = "0D70";
		// saveByDate overwrites the row that has the same date, so two saves leave one row holding
		// the later power. insert always adds a new row.
		powers.saveByDate(row);
		row.power = "0D80";
		powers.saveByDate(row);
		assertEquals(1, powers.count());
		assertEquals("0D80", powers.findById("1").power);

		row.date = "2026/12/12 (S) 17:00:01";
		powers.insert(row);
		assertEquals(2, powers.count());
	}

	@Test
	public void samplesOfTodayAndByConnection() {
		TestDataDao samples = new TestDataDao(app);
		String[] dates = { "2026/12/11 (F) 23:59:59", "2026/12/12 (S) 08:00:00", "2026/12/12 (S) 09:00:00" };
		for (int i = 0; i < dates.length; i++) {
			TestDataDao sample = new TestDataDao();
			sample.date = dates[i];
			sample.battery = "12.6" + i;
			sample.connected = i == 0 ? 0 : 1;
			samples.save(sample);
		}
		// findToday returns the two rows dated 2026/12/12, newest first. findByConnected("0")
		// returns only the row saved with connected = 0.
		List today = samples.findToday();
		assertEquals(2, today.size());
		assertEquals("2026/12/12 (S) 09:00:00", ((TestDataDao) today.get(0)).date);

		List offline = samples.findByConnected("0");
		assertEquals(1, offline.size());
		assertEquals("12.60", ((TestDataDao) offline.get(0)).battery);
	}

	@Test
	public void locationKeepsOneRow() {
		LocationDao locations = new LocationDao(app);
		// saveLocation replaces the single stored row rather than adding one.
		locations.saveLocation("121.500000", "25.000000");
		locations.saveLocation("121.600000", "25.100000");
		assertEquals(1, locations.count());
		assertEquals("121.600000", locations.findOnly().longitude);
		assertEquals("25.100000", locations.findOnly().latitude);
	}

	@Test
	public void batteryTiersAndPercentage() {
		AppUtils.setGuideValue(app, "17");
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		DeviceControlActivity page = DeviceControlActivity.instance;
		// Each case is input, expected percentage, expected tier. On a 1000–1270 scale: 1030 gives
		// 30 / 270 × 100 ≈ 11.1, shown as "11", and 1150 gives ≈ 55.6, shown as "55". Values
		// beyond the ends clamp to 0 and 100, and 1030 and 1031 fall on different tiers.
		String[][] cases = { { "1000", "0", "power_00" }, { "1030", "11", "power_01" }, { "1031", "11", "power_02" },
				{ "1150", "55", "power_05" }, { "1270", "100", "power_09" }, { "1271", "100", "power_10" },
				{ "999", "0", "power_00" } };
		for (String[] c : cases) {
			page.updateUI(c[0]);
			assertEquals(c[0], c[1], ((TextView) page.findViewById(R.id.power_value)).getText().toString());
			View power = page.findViewById(R.id.power);
			assertEquals(c[0], c[2], app.getResources().getResourceEntryName(
					shadowOf(power.getBackground()).getCreatedFromResId()));
		}
		// updateUI with these inputs leaves the first digit without a background.
		assertNull(page.findViewById(R.id.num1).getBackground());
	}

	@Test
	public void serviceStartsAtMostOnceIn8Seconds() {
		// A second start at once is ignored, so only one service intent is queued. After 8.1 s of
		// app time a start is accepted again.
		CarsService.start(app);
		CarsService.start(app);
		assertEquals(CarsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		Host.run(8100);
		CarsService.start(app);
		assertEquals(CarsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

// The start: the phone (Robolectric as the host) runs the app as a user does, with the voltmeter
// stand-in in range, for a minute of app time; prints the main page and saves a screenshot.
// Run with: mvn -B test -Dtest=Phone
package com.jaltelin.CarVoltmeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Phone {

	@Test
	public void run() throws Exception {
		Host.setUp();
		Voltmeter voltmeter = new Voltmeter("Car Voltmeter", "A4:C1:38:00:12:60").comeInRange();
		voltmeter.volts = 12.6;

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.jaltelin.CarVoltmeter", MainActivity.class.getName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		Host.run(1000);
		print("launched");

		// The user taps the settings icon, then Scan, then the voltmeter the list shows.
		DeviceControlActivity.instance.settingView.performClick();
		// Robolectric only records the activity the tap starts; the test builds it from that
		// intent, where a phone would launch it by itself.
		Intent scanIntent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main.pause();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, scanIntent).setup().get();
		scan.findViewById(R.id.scan).performClick();
		ListView list = (ListView) scan.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		System.out.println("scan lists: " + ((TextView) row.findViewById(R.id.name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.address)).getText());
		row.findViewById(R.id.relativeLayout).performClick();

		for (int second = 10; second <= 60; second += 10) {
			Host.run(10000);
			if (scan.isFinishing() && MainActivity.instance == null) {
				// The scan page asked for MainActivity and finished: the main page comes back.
				main.resume();
			}
			print(second + " s");
		}

		View screen = main.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File out = new File("target/phone/main.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	/** What the main page shows. */
	private static void print(String when) {
		DeviceControlActivity page = DeviceControlActivity.instance;
		StringBuilder digits = new StringBuilder();
		for (int id : new int[] { R.id.num1, R.id.num2, R.id.num3, R.id.num4 }) {
			View digit = page.findViewById(id);
			int res = digit.getBackground() == null ? -1 : shadowOf(digit.getBackground()).getCreatedFromResId();
			digits.append(res <= 0 ? "-" : page.getResources().getResourceEntryName(res)).append(' ');
		}
		System.out.println(when + ": digits " + digits + "| battery "
				+ ((TextView) page.findViewById(R.id.power_value)).getText() + "% | max "
				+ ((TextView) page.findViewById(R.id.max)).getText() + " | min "
				+ ((TextView) page.findViewById(R.id.min)).getText() + " | link "
				+ (CarsService.isRunning ? "on" : "off"));
	}
}

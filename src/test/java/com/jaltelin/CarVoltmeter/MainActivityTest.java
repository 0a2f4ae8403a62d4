/*
 * Launches MainActivity as the launcher would and checks its pager and exit flow. The pager holds
 * two pages, the decor views of the embedded DeviceControlActivity and TestGraphicalView. Back
 * opens an exit dialog, where cancel keeps the app and OK finishes it.
 */
package com.jaltelin.CarVoltmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private static MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void startShowsBothPagesAndBackAsksBeforeExit() {
		// Guide value "17" is the one set after the guide is skipped, so the pages open without
		// the guide overlay.
		AppUtils.setGuideValue(org.robolectric.RuntimeEnvironment.getApplication(), "17");
		MainActivity main = launch();

		ViewPagerAdapter pages = (ViewPagerAdapter) main.mainLayout.getAdapter();
		assertEquals(2, pages.getCount());
		assertSame(DeviceControlActivity.instance.getWindow().getDecorView(), pages.pages.get(0));
		assertSame(TestGraphicalView.instance.getWindow().getDecorView(), pages.pages.get(1));

		// Back does not finish at once: only OK in the dialog does, as the two presses below show.
		main.onBackPressed();
		assertTrue(main.exitDialog.isShowing());
		main.exitDialog.findViewById(R.id.cancel).performClick();
		assertFalse(main.exitDialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		main.exitDialog.findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());
	}
}

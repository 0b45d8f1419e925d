/*
 * Robolectric tests run MainActivity through create, start and resume with setup(). One test
 * checks the first page, then pages through every later position and checks the title and the
 * dots. The other clicks the about item, captures the Intent it starts, and launches AboutScreen
 * from that Intent.
 */
package com.zaltazo.CircuitCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zaltazo.bjtfetcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnFirstCalculatorAndOpensEveryScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PageViewImage dots = (PageViewImage) activity.findViewById(R.id.pageView);
		assertEquals("BJT DC bias", activity.getTitle().toString());
		assertEquals(12, dots.numberOfPages);
		assertEquals(0, dots.pageNumber);
		// Vbe is a view on the first calculator, so finding it proves page 0's fragment view was
		// inflated.
		assertNotNull(activity.findViewById(R.id.Vbe));

		// Every screen opens, and the dots and the title follow the pager.
		String[] titles = activity.getResources().getStringArray(R.array.pageTitles);
		// Page 0 was checked above. setCurrentItem without smooth scrolling, followed by idling
		// the main looper, lets the fragment transaction and onPageSelected run before the
		// asserts.
		for (int page = 1; page < 12; page++) {
			((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[page], activity.getTitle().toString());
			assertEquals(page, dots.pageNumber);
		}
		// After the loop the pager is on index 11, the last entry in pages.
		assertEquals("Resistor colour code", activity.getTitle().toString());
	}

	@Test
	public void aboutItemOpensAboutScreenAndCloseFinishesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.about);
		// Robolectric records the started Intent instead of launching the activity, so the test
		// checks its target class here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutScreen.class.getName(), started.getComponent().getClassName());

		AboutScreen about = Robolectric.buildActivity(AboutScreen.class, started).setup().get();
		about.findViewById(R.id.close).performClick();
		assertTrue(about.isFinishing());
	}
}

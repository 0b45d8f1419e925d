/*
 * Tests page 10, the delay calculator, through the Screens helpers. They type hex register values,
 * pick the number of registers and the time unit from spinners, and press Run to start a
 * background search for a target delay. The run helper waits for that search to report back.
 */
package com.zaltazo.CircuitCalculator;

import static com.zaltazo.CircuitCalculator.Screens.open;
import static com.zaltazo.CircuitCalculator.Screens.select;
import static com.zaltazo.CircuitCalculator.Screens.text;
import static com.zaltazo.CircuitCalculator.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zaltazo.bjtfetcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicDelayAssemblyTest {

	/** Presses Run and waits, bounded, for the search thread to post its result back. */
	static void run(View page) throws InterruptedException {
		View button = page.findViewById(R.id.runVarsButton);
		button.performClick();
		// A visible progress bar right after the click shows the search has started. Its result
		// arrives later through the main looper.
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
		// Polls at most 500 times at 10 ms, about 5 s, idling the looper each time so the posted
		// result is delivered. The re-enabled button signals completion.
		for (int i = 0; i < 500 && !button.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(button.isEnabled());
		assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void showsTheDelayAndProgramOfTheTypedRegister() {
		View page = open(10);
		type(page, R.id.var1, "FF");
		// One register of 0xFF, 255 counts, gives 255 × 3 = 765 us.
		assertEquals("Delay: 765 us", text(page, R.id.delayTimeText));
		assertTrue(text(page, R.id.program).contains("movlw 0xFF"));
		assertEquals(View.GONE, page.findViewById(R.id.var2).getVisibility());
	}

	@Test
	public void hiddenRegistersCountAsOneAndTheUnitFollowsTheSize() {
		View page = open(10);
		select(page, R.id.numberOfVars, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.var2Text).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.var3).getVisibility());
		// With two registers the 765 us inner loop repeats 255 times: 255 × 765 = 195075 us. The
		// text switches to ms, giving 195.075 ms.
		assertEquals("Delay: 195.075 ms", text(page, R.id.delayTimeText));
		select(page, R.id.numberOfVars, 2);
		// A third register of 0xFF multiplies by 255 again: 195075 × 255 = 49744125 us, shown as
		// 49.744 s.
		assertEquals("Delay: 49.744 s", text(page, R.id.delayTimeText));
		assertTrue(text(page, R.id.program).contains("movlw 0xFF\n\tmovwf count3"));
	}

	@Test
	public void runFindsTheClosestRegisterAndWarnsWhenTheTargetIsMissed() throws InterruptedException {
		View page = open(10);
		type(page, R.id.delayWanted, "500");
		run(page);
		// For 500 us, 0xA6 (166) gives 498 and 0xA7 (167) gives 501, so A7 is the closer value.
		assertEquals("A7", text(page, R.id.var1));
		assertEquals("Delay: 501 us", text(page, R.id.delayTimeText));
		assertNull(ShadowToast.getTextOfLatestToast());

		type(page, R.id.delayWanted, "1");
		select(page, R.id.timeUnit, 2);
		run(page);
		// The target in the third unit lies beyond one register's reach, so the search settles at
		// FF and the delayError toast is raised.
		assertEquals("FF", text(page, R.id.var1));
		assertEquals(page.getResources().getString(R.string.delayError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyRegisterIsNotReadOnceHidden() {
		View page = open(10);
		select(page, R.id.numberOfVars, 1);
		type(page, R.id.var2, "");
		select(page, R.id.numberOfVars, 0);
		// After var2 is emptied and hidden, the result is back to the one-register 765 us. This
		// shows the hidden empty field is not parsed.
		assertEquals("Delay: 765 us", text(page, R.id.delayTimeText));
	}

	@Test
	public void runWithNoTargetLeavesTheInputsEnabled() {
		View page = open(10);
		type(page, R.id.delayWanted, "");
		View button = page.findViewById(R.id.runVarsButton);
		// With no target, nothing is searched: the button is never disabled and the progress bar
		// stays hidden.
		button.performClick();
		assertTrue(button.isEnabled());
		assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
	}
}

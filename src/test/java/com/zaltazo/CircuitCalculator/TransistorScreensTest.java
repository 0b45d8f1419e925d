/*
 * Opens pages 0 to 9 through the pager and types one field on each. The tests then compare the
 * formatted bias, gain and impedance lines. Two helpers read the results, because BJT and FET
 * layouts name their result views differently. A final test empties the field on each page and
 * checks that the results shown stay put.
 */
package com.zaltazo.CircuitCalculator;

import static com.zaltazo.CircuitCalculator.Screens.open;
import static com.zaltazo.CircuitCalculator.Screens.text;
import static com.zaltazo.CircuitCalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zaltazo.bjtfetcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each BJT and FET screen, reached through the pager, recomputes when a typed field loses focus.
 */
@RunWith(RobolectricTestRunner.class)
public class TransistorScreensTest {

	static void assertBjt(View page, String gain, String zin, String zout) {
		// BJT layouts show the gain in the view with id resistorValue and use capitalised Zin and
		// Zout ids.
		assertEquals(gain, text(page, R.id.resistorValue));
		assertEquals(zin, text(page, R.id.Zin));
		assertEquals(zout, text(page, R.id.Zout));
	}

	static void assertFet(View page, String gain, String zin, String zout) {
		// FET layouts use the lowercase ids av, zin and zout.
		assertEquals(gain, text(page, R.id.av));
		assertEquals(zin, text(page, R.id.zin));
		assertEquals(zout, text(page, R.id.zout));
	}

	@Test
	public void bjtDcBias() {
		View page = open(0);
		type(page, R.id.Rc, "2");
		assertEquals("Ib= 15.74 uA", text(page, R.id.Ib));
		assertEquals("Ic= 1.57 mA", text(page, R.id.Ic));
		assertEquals("Vce= 7.28 V", text(page, R.id.Vce));
	}

	@Test
	public void bjtDcSaturatedClampsVceAndLimitsIc() {
		View page = open(0);
		type(page, R.id.Rc, "10");
		// Ib is the same as in the unsaturated case, because the base side does not depend on Rc.
		assertEquals("Ib= 15.74 uA", text(page, R.id.Ib));
		assertEquals("Ic= 1.09 mA", text(page, R.id.Ic));
		// With Rc = 10, Ic is held at 1.09 mA and Vce is clamped at 0.00 V instead of going
		// negative.
		assertEquals("Vce= 0.00 V", text(page, R.id.Vce));
	}

	@Test
	public void commonEmitter() {
		View page = open(1);
		type(page, R.id.Rl, "10000");
		// The loaded gain is the unloaded gain scaled by 10/(10 + 2): -200 × 0.8333 = -166.67.
		assertBjt(page, "Voltage gain= -200.00 (-166.67 with load)", "Zin= 0.89 kΩ", "Zout= 2.00 kΩ");
	}

	@Test
	public void commonEmitterNoBypass() {
		View page = open(2);
		type(page, R.id.Re, "1");
		assertBjt(page, "Voltage gain= -1.96 (-1.63 with load)", "Zin= 7.42 kΩ", "Zout= 2.00 kΩ");
	}

	@Test
	public void commonBase() {
		View page = open(3);
		type(page, R.id.hfe, "100");
		assertBjt(page, "Voltage gain= 200.00 (166.67 with load)", "Zin= 9.80 Ω", "Zout= 2.00 kΩ");
	}

	@Test
	public void commonCollector() {
		View page = open(4);
		type(page, R.id.hie, "1");
		// The output impedance of 9.80 Ω equals the common base input impedance shown above.
		assertBjt(page, "Voltage gain= 0.99 (0.99 with load)", "Zin= 7.42 kΩ", "Zout= 9.80 Ω");
	}

	@Test
	public void fetDcSelfBiasTakesTheRootAbovePinchOff() {
		View page = open(5);
		type(page, R.id.vp, "-4");
		assertEquals("Vgs= -2.00 V", text(page, R.id.vgs));
		assertEquals("Id= 2.00 mA", text(page, R.id.id));
		assertEquals("Vds= 6.00 V", text(page, R.id.vds));
		// Dividing by 8 gives VGS² + 10VGS + 16 = 0, with roots -2 and -8. The root -8 lies beyond
		// Vp = -4, so -2 is taken, giving Id = 2.00 mA.
		assertEquals("8.00VGS² + 80.00VGS + 128.00 = 0", text(page, R.id.equacao));
	}

	@Test
	public void fetDcClampsNegativeVds() {
		View page = open(5);
		type(page, R.id.rd, "10");
		assertEquals("Id= 1.09 mA", text(page, R.id.id));
		// A large rd would drive Vds below zero, so it is shown as 0.00 V.
		assertEquals("Vds= 0.00 V", text(page, R.id.vds));
	}

	@Test
	public void commonSource() {
		View page = open(6);
		type(page, R.id.rd, "4");
		assertFet(page, "Voltage gain= -8.00 (-5.71 with load)", "Zin= 1.00 MΩ", "Zout= 4.00 kΩ");
	}

	@Test
	public void commonSourceNoBypass() {
		View page = open(7);
		type(page, R.id.rd, "4");
		assertFet(page, "Voltage gain= -2.67 (-1.90 with load)", "Zin= 1.00 MΩ", "Zout= 4.00 kΩ");
	}

	@Test
	public void commonDrain() {
		View page = open(8);
		type(page, R.id.rs, "1");
		// The output impedance of 333.33 Ω reappears as the common gate input impedance.
		assertFet(page, "Voltage gain= 0.67 (0.65 with load)", "Zin= 1.00 MΩ", "Zout= 333.33 Ω");
	}

	@Test
	public void commonGate() {
		View page = open(9);
		type(page, R.id.rd, "4");
		// The gain has the same magnitude as common source with the opposite sign.
		assertFet(page, "Voltage gain= 8.00 (5.71 with load)", "Zin= 333.33 Ω", "Zout= 4.00 kΩ");
	}

	@Test
	public void aFieldLeftEmptyKeepsTheLastResults() {
		for (int position = 0; position < 10; position++) {
			View page = open(position);
			// BJT pages 0 to 4 have an Rc field and FET pages 5 to 9 have rd.
			int field = position < 5 ? R.id.Rc : R.id.rd;
			int result = position == 0 ? R.id.Ic : position < 5 ? R.id.resistorValue : position == 5 ? R.id.id : R.id.av;
			// Retyping the current text forces one computation, so the shown value is a settled
			// baseline.
			type(page, field, text(page, field));
			String shown = text(page, result);
			type(page, field, "");
			// An empty field must leave the last results in place.
			assertEquals("page " + position, shown, text(page, result));
		}
	}
}

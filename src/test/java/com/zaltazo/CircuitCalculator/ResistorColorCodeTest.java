/*
 * Tests page 11, the resistor colour code. The tests pick band colours by spinner index and check
 * the formatted value with its tolerance range. One test switches between four and five bands.
 * Another renders the resistor image and samples the colour at each band.
 */
package com.zaltazo.CircuitCalculator;

import static com.zaltazo.CircuitCalculator.Screens.open;
import static com.zaltazo.CircuitCalculator.Screens.select;
import static com.zaltazo.CircuitCalculator.Screens.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.zaltazo.bjtfetcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ResistorColorCodeTest {

	@Test
	public void defaultsReadOneKilohmAtFivePercent() {
		View page = open(11);
		// The default bands give digits 1 and 0 times 100, so 1000 Ω. ±5% gives 950 to 1050.
		assertEquals("R = 1KΩ ± 5% (950Ω to 1.05KΩ)", text(page, R.id.resistorValue));
	}

	@Test
	public void fiveBandsReadThreeDigitsThenMultiplierAndTolerance() {
		View page = open(11);
		select(page, R.id.numberOfBands, 1);
		assertEquals("5 bands", ((Spinner) page.findViewById(R.id.numberOfBands)).getSelectedItem());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fifthBand).getVisibility());
		select(page, R.id.firstBand, 4);
		select(page, R.id.secondBand, 7);
		select(page, R.id.thirdBand, 0);
		select(page, R.id.fourthBand, 1);
		select(page, R.id.fifthBand, 1);
		// Digits 4, 7 and 0 give 470. The fourth band at index 1 multiplies by 10, giving 4700 Ω.
		// ±2% gives 4606 to 4794.
		assertEquals("R = 4.7KΩ ± 2% (4.606KΩ to 4.794KΩ)", text(page, R.id.resistorValue));
	}

	@Test
	public void goldAndSilverMultipliersDivide() {
		View page = open(11);
		select(page, R.id.thirdBand, 8);
		// Index 8 multiplies 10 by 0.1, giving 1 Ω. Index 9 multiplies by 0.01, giving 0.1 Ω. The
		// range scales in the same way.
		assertEquals("R = 1Ω ± 5% (0.95Ω to 1.05Ω)", text(page, R.id.resistorValue));
		select(page, R.id.thirdBand, 9);
		assertEquals("R = 0.1Ω ± 5% (0.095Ω to 0.105Ω)", text(page, R.id.resistorValue));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsEachBandInItsColourOverTheBody() {
		View image = open(11).findViewById(R.id.resistorImage);
		// The bitmap takes the view's laid-out size, which open provides. NATIVE graphics mode
		// makes the draw produce real pixels to sample.
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(bitmap));
		int y = image.getHeight() / 2;
		// Band centres, as fractions of the width: brown, black, red, gold, then the bare body.
		float[] x = {0.358f, 0.409f, 0.460f, 0.511f, 0.562f};
		int[] expected = {0xFF8B4513, 0xFF000000, 0xFFFF0000, 0xFFD4AF37, 0xFFE8D5A9};
		for (int i = 0; i < x.length; i++) {
			// The colours are compared as hex strings so a failing band reports readable values.
			assertEquals("band " + (i + 1), Integer.toHexString(expected[i]),
					Integer.toHexString(bitmap.getPixel((int) (x[i] * image.getWidth()), y)));
		}
	}

	@Test
	public void aGoldMultiplierBecomingTheToleranceBandStartsFromBrown() {
		View page = open(11);
		select(page, R.id.numberOfBands, 1);
		select(page, R.id.fourthBand, 8);
		select(page, R.id.numberOfBands, 0);
		// Going back to four bands turns the fourth spinner into the tolerance band. Instead of
		// keeping index 8 it restarts at the first entry, giving ±1%: 1000 Ω with a range of 990
		// to 1010.
		assertEquals("R = 1KΩ ± 1% (990Ω to 1.01KΩ)", text(page, R.id.resistorValue));
	}
}

package com.zaltazo.CircuitCalculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher does and reaches a calculator page as a user would.
 */
public class Screens {

	/** Pages to the given position and returns the view of the calculator shown there. */
	public static View open(int position) {
		// setup() runs the whole start-up lifecycle, so the pager attaches its fragments.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
		// Lets the pager commit the page's fragment before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** Types into a field and leaves it, which is what makes the screens recompute. */
	public static void type(View page, int id, String text) {
		EditText field = (EditText) page.findViewById(id);
		// The screens recompute on focus loss, so setText alone changes no result.
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	public static void select(View page, int id, int position) {
		((Spinner) page.findViewById(id)).setSelection(position);
		// The spinner's selection callback is posted, so it runs only here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}

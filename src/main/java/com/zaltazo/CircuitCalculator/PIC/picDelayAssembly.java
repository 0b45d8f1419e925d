/*
 * Computes the delay of a nested PIC delay loop from one to four hex register values and a clock,
 * and searches for register values that reach a wanted delay. The register-count spinner decides
 * which register fields are shown, and hidden registers count as 1 both in the delay shown and in
 * the search. Focus changes and spinner picks recompute the shown delay. Run checks the inputs,
 * locks the form and runs calculateVars on a worker thread while a second thread copies
 * progressStatus to the progress bar. The results are then posted back through the handler to fill
 * the fields, the program text and the delay.
 */
package com.zaltazo.CircuitCalculator.PIC;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltazo.bjtfetcalculator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class picDelayAssembly extends Fragment implements View.OnFocusChangeListener {

	EditText var1, var2, var3, var4, delayTimeWanted, clock;
	Spinner numberOfVarsSpinner, timeUnit;
	/**
	 * Spinner position 0 to 3, one less than the number of registers in use; setProgram,
	 * setVisibility and the delay recomputations read it.
	 */
	int numberOfVars;
	ProgressBar progressBar;
	Button runVarsButton;
	TextView program, delayTimeText, var2Text, var3Text, var4Text;
	Toast toast;

	/**
	 * Constructed with the fragment, so it posts runnables to the looper of the thread that
	 * created the fragment; the worker uses it to apply results there.
	 */
	private Handler handler = new Handler();
	/**
	 * Percent done, written by calculateVars on the worker thread and polled by the progress
	 * thread; volatile so each thread sees the other's writes.
	 */
	volatile int progressStatus = 0;

	public String formatWithMaxdigits(double x, int maxDigit) {

		// Uses the default locale's format, so the decimal separator follows the device; trailing
		// zeros are dropped, e.g. 2.5 with 3 digits stays 2.5.
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
		formatter.setGroupingUsed(false); // Don't group 1000's
		formatter.setMaximumFractionDigits(maxDigit);
		formatter.setMinimumFractionDigits(0);
		return formatter.format(x);

	}

	/**
	 * Shown registers are parsed as hex, so an empty one throws. Hidden registers are not read and
	 * count as 1, so the product only covers the shown ones.
	 */
	public double setDelayTime(int var) {

		int temp1 = Integer.parseInt(var1.getText().toString(), 16);
		int temp2 = var2.getVisibility() == View.GONE ? 1 : Integer.parseInt(var2.getText().toString(), 16);
		int temp3 = var3.getVisibility() == View.GONE ? 1 : Integer.parseInt(var3.getText().toString(), 16);
		int temp4 = var4.getVisibility() == View.GONE ? 1 : Integer.parseInt(var4.getText().toString(), 16);

		// A hidden register also forces every later register to 1, so a visible var3 or var4 after
		// a hidden var2 is ignored.
		if (var2.getVisibility() == View.GONE) {
			temp2 = 1;
			temp3 = 1;
			temp4 = 1;
		}
		if (var3.getVisibility() == View.GONE) {
			temp3 = 1;
			temp4 = 1;
		}
		if (var4.getVisibility() == View.GONE) {
			temp4 = 1;
		}

		// Parsed as decimal, unlike the registers; an empty clock throws NumberFormatException to
		// the caller.
		float clk = Float.parseFloat(clock.getText().toString());

		double delayTime = delayFormula(clk, temp1, temp2, temp3, temp4);

		// The formula result is treated as microseconds, so delayTime is milliseconds and
		// delayTime2 seconds; e.g. 0xFF and 0xFF at clock 4 give 12*255*255/4 = 195075, shown as
		// 195.075 ms.
		delayTime = delayTime / 1000.0;
		double delayTime2 = delayTime / 1000.0;

		// Above 1000 us the text switches to ms, and above 1000 ms to s; 0xFF alone at clock 4
		// gives 765, which stays 765 us.
		if (delayTime * 1000.0 > 1000) {
			if (delayTime > 1000) {
				delayTimeText.setText(getString(R.string.delayTime) + " " + formatWithMaxdigits(delayTime2, 3) + " s");
			} else {
				delayTimeText.setText(getString(R.string.delayTime) + " " + formatWithMaxdigits(delayTime, 3) + " ms");
			}

		} else {
			delayTimeText.setText(getString(R.string.delayTime) + " " + formatWithMaxdigits(delayTime * 1000.0, 3) + " us");
		}

		// Returns the raw formula value, in the same unit as getDelayTarget.
		return (delayTime * 1000.0);

	}

	public void setVisibility(int var) {

		// Shows var2 up to register var+1 with their labels and hides the rest; other values
		// change nothing.
		switch (var) {

		case 0:
			var2.setVisibility(View.GONE);
			var3.setVisibility(View.GONE);
			var4.setVisibility(View.GONE);
			var2Text.setVisibility(View.GONE);
			var3Text.setVisibility(View.GONE);
			var4Text.setVisibility(View.GONE);
			break;

		case 1:
			var2.setVisibility(View.VISIBLE);
			var3.setVisibility(View.GONE);
			var4.setVisibility(View.GONE);
			var2Text.setVisibility(View.VISIBLE);
			var3Text.setVisibility(View.GONE);
			var4Text.setVisibility(View.GONE);
			break;

		case 2:
			var2.setVisibility(View.VISIBLE);
			var3.setVisibility(View.VISIBLE);
			var4.setVisibility(View.GONE);
			var2Text.setVisibility(View.VISIBLE);
			var3Text.setVisibility(View.VISIBLE);
			var4Text.setVisibility(View.GONE);
			break;

		case 3:
			var2.setVisibility(View.VISIBLE);
			var3.setVisibility(View.VISIBLE);
			var4.setVisibility(View.VISIBLE);
			var2Text.setVisibility(View.VISIBLE);
			var3Text.setVisibility(View.VISIBLE);
			var4Text.setVisibility(View.VISIBLE);
			break;

		}
	}

	public void setProgram(int var) {

		// Fills the template for 1 to 4 registers with the field texts prefixed by 0x; the texts
		// are not checked.
		switch (var) {

		case 0:
			program.setText(getString(R.string.delayAssemblyProgram1Var, "0x" + var1.getText()));
			break;

		case 1:
			program.setText(getString(R.string.delayAssemblyProgram2Var, "0x" + var1.getText(), "0x" + var2.getText()));
			break;

		case 2:
			program.setText(
					getString(R.string.delayAssemblyProgram3Var, "0x" + var1.getText(), "0x" + var2.getText(), "0x" + var3.getText()));
			break;

		case 3:
			program.setText(getString(R.string.delayAssemblyProgram4Var, "0x" + var1.getText(), "0x" + var2.getText(), "0x" + var3.getText(),
					"0x" + var4.getText()));
			break;

		}
	}

	public double delayFormula(double clk, int var1, int var2, int var3, int var4) {

		return ((12.0 * var1 * var2 * var3 * var4) / clk);
	}

	public double delayFormulaVar1(double delayTimeWanted, float clk, int var2, int var3, int var4) {

		// Solves delayFormula for var1 after truncating the target to an integer; e.g. target
		// 1000, clock 4, others 1 gives 1000 / 3 = 333.33.
		return ((int) delayTimeWanted) / ((12.0 * var2 * var3 * var4) / clk);
	}

	public float getDelayTarget() {
		
		// Throws NumberFormatException on empty text; onClick relies on this to reject a missing
		// target.
		float delayTarget = Float.parseFloat(delayTimeWanted.getText().toString());

		int timeUnitValue = timeUnit.getSelectedItemPosition();

		// Brings the target to the formula's unit: position 0 is kept, 1 multiplies by 1000 and 2
		// by a million.
		switch (timeUnitValue) {

		case 1:
			delayTarget = delayTarget * 1000.0f;
			break;

		case 2:
			delayTarget = delayTarget * 1000.0f * 1000.0f;
			break;
		}
		
		return delayTarget;
	}
	
	public int[] calculateVars(float clk) {

		progressStatus = 0;

		float delayTarget = getDelayTarget();
		
		// Hidden registers get a maximum of 1, so their loops run once with the value 1.
		int var2Min = 1, var3Min = 1, var4Min = 1;
		int var1Max = 255, var2Max = 255, var3Max = 255, var4Max = 255;

		if (var2.getVisibility() == View.GONE) {
			var2Max = 1;
		}
		if (var3.getVisibility() == View.GONE) {
			var3Max = 1;
		}
		if (var4.getVisibility() == View.GONE) {
			var4Max = 1;
		}

		// The all-maximum setting is the starting best and stays the result when no in-range var1
		// beats it.
		double delayCalc = delayFormula(clk, var1Max, var2Max, var3Max, var4Max);

		double diff = Math.abs(delayTarget - delayCalc);

		double newDiff;

		int xd = var1Max;
		int yd = var2Max;
		int zd = var3Max;
		int wd = var4Max;

		double xtest = 0;

		// Brute force over var2, var3 and var4; var1 is solved directly for each combination
		// instead of looped.
		for (int w = var4Min; w < var4Max + 1; w++) {
			for (int z = var3Min; z < var3Max + 1; z++) {
				for (int y = var2Min; y < var2Max + 1; y++) {

					xtest = delayFormulaVar1(delayTarget, clk, y, z, w);

					// Share of (y, z, w) combinations passed; e.g. with only var2 shown, y = 128
					// gives 100*127/255 = 49.
					progressStatus = 100 * ((y - 1) + (z - 1) * var2Max + (w - 1) * var3Max * var2Max) / (var2Max * var3Max * var4Max);
					
					// A larger y only lowers var1 further, so the rest of this y loop is dropped.
					if (xtest < 1) {
						break;
					} else if (xtest > 255) {
						// var1 would overflow a byte: skip ahead in the outer variables
						y += ((int) xtest) / 255;
						// Example: xtest 1000 moves y ahead by 3 and leaves z and w; z moves only
						// from 65025 up. A jump past a loop's maximum ends that loop.
						z += ((int) xtest) / (65025);
						w += ((int) xtest) / (16581375);
					} else {

						// var1 is rounded to a whole count and the delay recomputed, so the error
						// is the one the registers actually produce.
						delayCalc = delayFormula(clk, (int) Math.round(xtest), y, z, w);

						newDiff = Math.abs(delayTarget - delayCalc);

						// A strictly smaller error is needed, so among equal errors the first
						// combination found is kept.
						if (newDiff < diff) {
							diff = newDiff;
							xd = (int) Math.round(xtest);
							yd = y;
							zd = z;
							wd = w;
						}

					}

				}
			}
		}

		int[] table = new int[4];

		table[0] = xd;
		table[1] = yd;
		table[2] = zd;
		table[3] = wd;

		// Set last so the progress thread stops polling only once the search is done.
		progressStatus = 100;
		
		return table;

	}
	
	/**
	 * Locks the inputs the search and the result handler read, and shows the progress bar, while
	 * the worker runs.
	 */
	public void disableAll(){
		
		var1.setEnabled(false);
		var2.setEnabled(false);
		var3.setEnabled(false);
		var4.setEnabled(false);
		clock.setEnabled(false);
		numberOfVarsSpinner.setEnabled(false);
		delayTimeWanted.setEnabled(false);
		timeUnit.setEnabled(false);
		runVarsButton.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		
	}
	
	public void enableAll(){
		
		var1.setEnabled(true);
		var2.setEnabled(true);
		var3.setEnabled(true);
		var4.setEnabled(true);
		clock.setEnabled(true);
		numberOfVarsSpinner.setEnabled(true);
		delayTimeWanted.setEnabled(true);
		timeUnit.setEnabled(true);
		runVarsButton.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.pic_delay_assembly, container, false);

		var1 = (EditText) rootView.findViewById(R.id.var1);
		var2 = (EditText) rootView.findViewById(R.id.var2);
		var3 = (EditText) rootView.findViewById(R.id.var3);
		var4 = (EditText) rootView.findViewById(R.id.var4);

		var2Text = (TextView) rootView.findViewById(R.id.var2Text);
		var3Text = (TextView) rootView.findViewById(R.id.var3Text);
		var4Text = (TextView) rootView.findViewById(R.id.var4Text);

		clock = (EditText) rootView.findViewById(R.id.clock);
		numberOfVarsSpinner = (Spinner) rootView.findViewById(R.id.numberOfVars);
		timeUnit = (Spinner) rootView.findViewById(R.id.timeUnit);

		program = (TextView) rootView.findViewById(R.id.program);
		delayTimeText = (TextView) rootView.findViewById(R.id.delayTimeText);
		delayTimeWanted = (EditText) rootView.findViewById(R.id.delayWanted);

		// Entering or leaving any register or the clock field recomputes the shown delay through
		// onFocusChange.
		var1.setOnFocusChangeListener(this);
		var2.setOnFocusChangeListener(this);
		var3.setOnFocusChangeListener(this);
		var4.setOnFocusChangeListener(this);
		clock.setOnFocusChangeListener(this);

		runVarsButton = (Button) rootView.findViewById(R.id.runVarsButton);
		toast = new Toast(rootView.getContext());

		runVarsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				// The search needs a clock and a target: while either holds no number, Run does
				// nothing.
				try {
					Float.parseFloat(clock.getText().toString());
					getDelayTarget();
				} catch (NumberFormatException e) {
					return;
				}

				disableAll();
				delayTimeWanted.clearFocus();

				Thread thread = new Thread(new Runnable() {

					public void run() {

						final int[] table = calculateVars(Float.parseFloat(clock.getText().toString()));

						handler.post(new Runnable() {

							public void run() {

								// Written as uppercase hex because setDelayTime parses these
								// fields with radix 16.
								var1.setText(Integer.toHexString(table[0]).toUpperCase());
								var2.setText(Integer.toHexString(table[1]).toUpperCase());
								var3.setText(Integer.toHexString(table[2]).toUpperCase());
								var4.setText(Integer.toHexString(table[3]).toUpperCase());

								enableAll();

								setProgram(numberOfVars);

								double delayCalc = setDelayTime(numberOfVars);

								double delayTarget = getDelayTarget();

								// Relative error; e.g. target 1000 and result 1200 give 0.2, above
								// the 10 percent limit, so the warning toast appears.
								double percent = Math.abs(delayCalc - delayTarget) / delayTarget;

								if (percent > 0.1f) {

									// Cancels any toast still shown so a new warning replaces it.
									toast.cancel();
									toast = Toast.makeText(v.getRootView().getContext(), getString(R.string.delayError), Toast.LENGTH_SHORT);
									toast.show();

								}

							}
						});

					}
				});

				// Reset before either thread starts so the poller cannot read a 100 left from a
				// previous run and stop at once.
				progressStatus = 0;
				thread.start();

				Thread thread2 = new Thread(new Runnable() {

					public void run() {

						// Busy-waits until calculateVars sets 100; the final call fills the bar
						// even if the last value read was lower.
						while (progressStatus < 100) {

							progressBar.setProgress(progressStatus);
						}
						progressBar.setProgress(100);

					}
				});

				thread2.start();

			}
		});

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		numberOfVarsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {

				// Stored for the focus handler and the Run result, which rebuild the program and
				// delay with this count.
				numberOfVars = item;
				setProgram(numberOfVars);
				setVisibility(numberOfVars);
				try {
					setDelayTime(numberOfVars);
				} catch (NumberFormatException e) {
					// A shown register or the clock holds no number yet: the last delay stays.
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		return rootView;

	}

	/**
	 * Fires on both gaining and losing focus; each time the delay is recomputed from the current
	 * fields.
	 */
	public void onFocusChange(View v, boolean hasFocus) {

		try {
			setDelayTime(numberOfVars);
		} catch (NumberFormatException e) {
			// A shown register or the clock holds no number yet: the last delay stays.
		}

	}

}

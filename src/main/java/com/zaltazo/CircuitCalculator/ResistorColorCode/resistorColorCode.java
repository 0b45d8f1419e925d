/*
 * Runs the resistor colour code screen: spinners pick a colour for each band, and each pick
 * updates the shared colorCodeValue array, recomputes the resistance text and repaints the
 * resistor image. Index i of colorCodeValue holds band i's position within that band's spinner
 * list. The same array feeds calculateResistor, the image and the spinners' initial selections.
 * Changing the band count reloads the band spinners with the palette each position now needs
 * (digit, multiplier or tolerance) and gives the image matching colour lists, so a spinner
 * position and the drawn colour refer to the same entry.
 */
package com.zaltazo.CircuitCalculator.ResistorColorCode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class resistorColorCode  extends Fragment {
	View rootView;
	/**
	 * Default code for four bands: digits 1 and 0, multiplier position 2 and tolerance position 6,
	 * giving 1KΩ ± 5%.
	 */
	int[] colorCodeValue = {1,0,2,6,0,0};
	/**
	 * Indexed by the tolerance band's position; index 6 is 0.05, shown as 5%.
	 */
	float[] toleranceValues = {0.01f,0.02f,0.005f,0.0025f,0.001f,0.0005f,0.05f,0.10f};
	int numberOfBands = 4;

	
	/**
	 * Colour-type codes passed to ColorCodeSpinnerAdapter to pick the digit, multiplier or
	 * tolerance palette.
	 */
	public final int only10colors = 0;
	public final int fullcolors = 1;
	public final int toleranceColors = 2;
	
	public resistorColorCode() {

	}

	/**
	 * Brings the image in line with the current state. Bands 0 and 1 keep their numeric list, and
	 * the later bands get the numeric, multiplier or tolerance list that matches the spinner
	 * palette setVisibilityBands uses for the same count.
	 */
	public void changeColorBands() {
		ResistorImageView resistorImage = (ResistorImageView) rootView.findViewById(R.id.resistorImage);
		resistorImage.setColorCode(colorCodeValue);
		resistorImage.setNumberOfBands(numberOfBands);

		if (numberOfBands==4) {
			resistorImage.setColors(R.array.colorMultiplier, 2);
			resistorImage.setColors(R.array.colorTolerance, 3);		
		}

		if (numberOfBands==5) {
			resistorImage.setColors(R.array.colorNumeric, 2);
			resistorImage.setColors(R.array.colorMultiplier, 3);
			resistorImage.setColors(R.array.colorTolerance, 4);
		}
		
		if (numberOfBands==6) {
			resistorImage.setColors(R.array.colorNumeric, 2);
			resistorImage.setColors(R.array.colorNumeric, 3);
			resistorImage.setColors(R.array.colorMultiplier, 4);
			resistorImage.setColors(R.array.colorTolerance, 5);
		}
		
		
		resistorImage.invalidate();
	}
	

	
	// Function that loads the spinner for the # of bands
	public void loadBandSpinner(View rootView, int id) {
		Spinner spnColors = (Spinner) rootView.findViewById(id);
		BandSpinnerAdapter adapter = new BandSpinnerAdapter(rootView.getContext());
		
		spnColors.setAdapter(adapter);
		spnColors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				
				// Positions 0, 1 and 2 select 4, 5 and 6 bands.
				numberOfBands = position+4;
				// The last band becomes the tolerance, which has fewer colours than a digit or a
				// multiplier: a code past them, such as gold, starts again from the first.
				if (colorCodeValue[numberOfBands-1] >= toleranceValues.length) {
					colorCodeValue[numberOfBands-1] = 0;
				}
				// Reloads the band spinners with the palettes the new count needs, each
				// reselecting its stored code, before the image is repainted.
				setVisibilityBands();
				changeColorBands();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		

	}
	
	public void loadColorCodeSpinner(View rootView, int id, int significance, int colorType) {
		// A final copy, so the anonymous listener can capture the band index.
		final int sig = significance;

		Spinner spnColors = (Spinner) rootView.findViewById(id);
		ColorCodeSpinnerAdapter adapter = new ColorCodeSpinnerAdapter(rootView.getContext(),colorType);
		
		spnColors.setAdapter(adapter);
		// Selects the stored code, so a spinner reloaded with a new palette keeps showing the
		// band's current position.
		spnColors.setSelection(colorCodeValue[sig]);
		spnColors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				// Save the selection for the value 
				
				colorCodeValue[sig] = position;
			
				// Recalculates before repainting; both read colorCodeValue and numberOfBands as
				// they stand.
				calculateResistor();
				changeColorBands();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Rebuilds the spinners for the third band onward, so each position gets the palette and label
	 * it has for this count, and hides the fifth and sixth when they are unused; the first two
	 * spinners keep the digit palettes set in onCreateView.
	 */
	public void setVisibilityBands() {
		Spinner fifthBand = (Spinner) rootView.findViewById(R.id.fifthBand);
		Spinner sixthBand =  (Spinner) rootView.findViewById(R.id.sixthBand);

		TextView thirdBandText = (TextView) rootView.findViewById(R.id.thirdBandText);
		TextView fourthBandText = (TextView) rootView.findViewById(R.id.fourthBandText);
		TextView fifthBandText = (TextView) rootView.findViewById(R.id.fifthBandText);
		TextView sixthBandText = (TextView) rootView.findViewById(R.id.sixthBandText);

		if (numberOfBands==4) {
			loadColorCodeSpinner(rootView, R.id.thirdBand,2,fullcolors);	
			loadColorCodeSpinner(rootView, R.id.fourthBand,3,toleranceColors);		
			fifthBand.setVisibility(View.INVISIBLE);
			sixthBand.setVisibility(View.INVISIBLE);
			fifthBandText.setVisibility(View.INVISIBLE);
			sixthBandText.setVisibility(View.INVISIBLE);
			thirdBandText.setText(R.string.multiplier);
			fourthBandText.setText(R.string.tolerance);
		}

		if (numberOfBands==5) {
			loadColorCodeSpinner(rootView, R.id.thirdBand,2,only10colors);		
			loadColorCodeSpinner(rootView, R.id.fourthBand,3,fullcolors);
			loadColorCodeSpinner(rootView, R.id.fifthBand,4,toleranceColors);		
			fifthBand.setVisibility(View.VISIBLE);
			sixthBand.setVisibility(View.INVISIBLE);
			fifthBandText.setVisibility(View.VISIBLE);
			sixthBandText.setVisibility(View.INVISIBLE);
			thirdBandText.setText(R.string.thirdBand);
			fourthBandText.setText(R.string.multiplier);
			fifthBandText.setText(R.string.tolerance);
		}
		
		if (numberOfBands==6) {
			loadColorCodeSpinner(rootView, R.id.thirdBand,2,only10colors);		
			loadColorCodeSpinner(rootView, R.id.fourthBand,3,only10colors);
			loadColorCodeSpinner(rootView, R.id.fifthBand,4,fullcolors);		
			loadColorCodeSpinner(rootView, R.id.sixthBand,5,toleranceColors);		
			fifthBand.setVisibility(View.VISIBLE);
			sixthBand.setVisibility(View.VISIBLE);
			fifthBandText.setVisibility(View.VISIBLE);
			sixthBandText.setVisibility(View.VISIBLE);
			thirdBandText.setText(R.string.thirdBand);
			fourthBandText.setText(R.string.fourthBand);
			fifthBandText.setText(R.string.multiplier);
			sixthBandText.setText(R.string.tolerance);	
		}		
		
	}
	
	public float findMultiplier(int colorValue) {
		// Positions 8 and 9 give 0.1 and 0.01; any other position n gives 10 to the power n, so
		// position 2 gives 100.
		return (colorValue==8) ? 0.1f : (colorValue==9) ? 0.01f :((float)Math.pow(10, colorValue));
		
	}
	
	/**
	 * The float overload keeps the locale's grouping separators, unlike the double overload below;
	 * it formats the tolerance percent.
	 */
	public String formatWithMaxdigits(float value,int digits) {
		NumberFormat nf = NumberFormat.getInstance();
		
		nf.setMaximumFractionDigits(digits);
		nf.setMinimumFractionDigits(0);
		
		return nf.format(value);
	}

	public String formatWithMaxdigits(double value,int digits) {
		DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
	    formatter.setGroupingUsed(false);
		
	    formatter.setMaximumFractionDigits(digits);
		formatter.setMinimumFractionDigits(0);
		
		return formatter.format(value);
	}	
	
	/**
	 * Scales by thousands to K or M, at most twice: 4700 gives 4.7K and 2,200,000 gives 2.2M.
	 * Values under 1000 get no suffix, and digits limits the fraction digits after scaling.
	 */
	public String formatResistorValue(double resistorValue,int digits) {
		String multiplierString = "";	
		
		if (resistorValue>=1e3) {
			resistorValue /=1e3;
			multiplierString = "K";				
			
			if (resistorValue>=1e3) {
				resistorValue /=1e3;
				multiplierString = "M";				
			}
		}
		
		return formatWithMaxdigits(resistorValue,digits)+multiplierString;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.resistor_color_code,
				container, false);
		
		// All six spinners start with digit or multiplier palettes; setVisibilityBands below
		// reloads the third to sixth for the chosen count.
		loadColorCodeSpinner(rootView, R.id.firstBand,0,only10colors);
		loadColorCodeSpinner(rootView, R.id.secondBand,1,only10colors);
		loadColorCodeSpinner(rootView, R.id.thirdBand,2,fullcolors);		
		loadColorCodeSpinner(rootView, R.id.fourthBand,3,fullcolors);
		loadColorCodeSpinner(rootView, R.id.fifthBand,4,fullcolors);		
		loadColorCodeSpinner(rootView, R.id.sixthBand,5,fullcolors);		
		
		loadBandSpinner(rootView, R.id.numberOfBands);
		
		// Defaults on the resistor values (1K ohms)
		colorCodeValue[0] = 1;
		colorCodeValue[1] = 0;
		colorCodeValue[2] = 2;
		colorCodeValue[3] = 6;
		colorCodeValue[4] = 0;
		colorCodeValue[5] = 0;
		numberOfBands = 4;
		
		setVisibilityBands();

		calculateResistor();

		changeColorBands();

		return rootView;
	}

	public void calculateResistor() {
		double resistorValue = 0;
		double multiplier = 1;
		float tolerance = 0;
		
		// The digits form an integer first: 4 bands use two digits (1 and 0 give 10), 5 bands
		// three and 6 bands four. The multiplier and tolerance come from the two bands after them.
		if (numberOfBands==4) {
			resistorValue = colorCodeValue[0]*10 + colorCodeValue[1]*1; 
			multiplier = findMultiplier(colorCodeValue[2]);
			tolerance = toleranceValues[colorCodeValue[3]];
		}
		if (numberOfBands==5) {
			resistorValue = colorCodeValue[0]*100 + colorCodeValue[1]*10 + colorCodeValue[2]*1; 

			multiplier = findMultiplier(colorCodeValue[3]);
			tolerance = toleranceValues[colorCodeValue[4]];
		}
		if (numberOfBands==6) {
			resistorValue = colorCodeValue[0]*1000 + colorCodeValue[1]*100 + colorCodeValue[2]*10 + colorCodeValue[3]*1;  
			multiplier = findMultiplier(colorCodeValue[4]);
			tolerance = toleranceValues[colorCodeValue[5]];
		}
		// Default example: 10 × 100 = 1000Ω, and a 0.05 tolerance gives a range of 950Ω to 1050Ω.
		resistorValue*=multiplier;
		
		double resistorMinValue = resistorValue*(1-tolerance);
		double resistorMaxValue = resistorValue*(1+tolerance);
		
		TextView resistorTextView = (TextView) rootView.findViewById(R.id.resistorValue);
		// The nominal value uses two fraction digits and the range four, with the default locale's
		// decimal separator. For the default code this shows 1K for the value, 5 for the percent,
		// and 950 and 1.05K for the range.
		resistorTextView.setText("R = " +formatResistorValue(resistorValue, 2)+"\u03A9 \u00B1 "+formatWithMaxdigits(tolerance*100,2) +"% ("
		+formatResistorValue(resistorMinValue, 4)+"\u03A9 "+getString(R.string.from)+" "
		+formatResistorValue(resistorMaxValue,4)+"\u03A9)"); 

	}
	
	
}

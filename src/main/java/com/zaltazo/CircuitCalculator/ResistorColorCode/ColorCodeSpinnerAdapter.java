/*
 * Builds spinner rows for one resistor band, each painted in its band colour and labelled from a
 * matching text array. The constructor picks both arrays from colorType: 1 gives the multiplier
 * set, 2 the tolerance set, and any other value the numeric set. getItem returns the colour
 * integer. The row count comes from the colour array, so the text array must be at least as long.
 */
package com.zaltazo.CircuitCalculator.ResistorColorCode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

import java.util.ArrayList;

class ColorCodeSpinnerAdapter extends BaseAdapter {
	ArrayList<Integer> colors;
	String[] text;
	Context context;
	public ColorCodeSpinnerAdapter(Context context, int colorType) {
		this.context = context;
		colors = new ArrayList<Integer>();

		int[] retrieveColor = 	
				context.getResources().getIntArray(R.array.colorNumeric);
		text = context.getResources().getStringArray(R.array.colorCodeTextNumeric);
		
		if (colorType==1) {
			retrieveColor = 	
				context.getResources().getIntArray(R.array.colorMultiplier);
			text = context.getResources().getStringArray(R.array.colorCodeTextMultiplier);
		}
	
		if (colorType==2) {
			retrieveColor = 	
					context.getResources().getIntArray(R.array.colorTolerance);
			text = context.getResources().getStringArray(R.array.colorCodeTextTolerance);		
		}
		
		for (int re : retrieveColor) {
			colors.add(re);
		}
		
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// inflate the layout for each list row
		view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
		
		TextView spinnerText = (TextView) view.findViewById(android.R.id.text1);
		
		// change the padding dynamically
		float scale = view.getResources().getDisplayMetrics().density;
	    // Converts 5dp to pixels, rounding to the nearest: at density 2 this is 10.5, cut to 10.
	    int padding_5dp = (int) (5 * scale + 0.5f);
	    spinnerText.setPadding(padding_5dp, padding_5dp, padding_5dp, padding_5dp);
		       
		view.setBackgroundColor(colors.get(pos));
		
		// paint the black ones with white to be visible
		if (colors.get(pos)==Color.BLACK) {
			spinnerText.setTextColor(Color.WHITE);
		}
				
		spinnerText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		spinnerText.setText(text[pos]);	
		
		return view;
	}

}

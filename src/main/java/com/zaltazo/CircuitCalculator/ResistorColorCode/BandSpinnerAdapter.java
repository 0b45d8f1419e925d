/*
 * Supplies the number-of-bands spinner with three text rows read from a string array; the fragment
 * turns the chosen position into 4, 5 or 6 bands.
 */
package com.zaltazo.CircuitCalculator.ResistorColorCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

class BandSpinnerAdapter extends BaseAdapter {
	String[] text;
	Context context;
	public BandSpinnerAdapter(Context context) {
		this.context = context;
		text = context.getResources().getStringArray(R.array.numberOfBands);
	}

	@Override
	public int getCount() {
		// The count is fixed, so positions 0 to 2 map to 4 to 6 bands in the fragment's listener.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// inflate the layout for each list row
		view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
		TextView txv = (TextView) view.findViewById(android.R.id.text1);
		// A plain size value, which the platform reads as scaled pixels.
		txv.setTextSize(18);
		txv.setText(text[pos]);
		return view;
	}

}

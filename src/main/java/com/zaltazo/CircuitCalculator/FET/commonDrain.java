/*
 * Computes small-signal results for a stage whose output is taken at rs: voltage gain without and
 * with a load, input impedance and output impedance. onCreateView inflates the form and registers
 * the fragment as focus listener on all five inputs. onFocusChange then reads every field,
 * converts units and rewrites the three result labels, using parallel() for each resistor
 * combination. No state is kept between calls, and each focus change recomputes everything from
 * the field text.
 */
package com.zaltazo.CircuitCalculator.FET;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

public class commonDrain extends Fragment implements View.OnFocusChangeListener {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_drain, container, false);

        EditText rd = (EditText)rootView.findViewById(R.id.rd);
        EditText rs = (EditText)rootView.findViewById(R.id.rs);
        EditText rg = (EditText)rootView.findViewById(R.id.rg);
        EditText gm = (EditText)rootView.findViewById(R.id.gm);
        EditText rl = (EditText)rootView.findViewById(R.id.rl);

        rd.setOnFocusChangeListener(this);
        rs.setOnFocusChangeListener(this);
        rg.setOnFocusChangeListener(this);
        gm.setOnFocusChangeListener(this);
        rl.setOnFocusChangeListener(this);

        return rootView;
    }

	/**
	 * Returns the parallel value a*b/(a+b); for example, 1000 and 500 give 333.33. Both inputs
	 * must be in the same unit. A zero sum yields NaN or an infinity rather than an exception.
	 */
	public double parallel(double a, double b)
	{
		return (a*b)/(a+b);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs whenever a field gains or loses focus, because hasFocus is never checked; each call
		// looks the views up again through getView().
		EditText rd_text = (EditText)getView().findViewById(R.id.rd);
		EditText rs_text = (EditText)getView().findViewById(R.id.rs);
		EditText rg_text = (EditText)getView().findViewById(R.id.rg);
		EditText gm_text = (EditText)getView().findViewById(R.id.gm);
		EditText rl_text = (EditText)getView().findViewById(R.id.rl);
		
		TextView AV_text = (TextView)getView().findViewById(R.id.av);
		TextView Zin_text = (TextView)getView().findViewById(R.id.zin);
		TextView Zout_text = (TextView)getView().findViewById(R.id.zout);
		
		double rd, rs, rg, gm, rl;
		try {
			// rd and rs are typed in kilohms and scaled to ohms, and gm is typed in millisiemens
			// and divided down to siemens, so gm*rs below is dimensionless.
			rd = Double.parseDouble(rd_text.getText().toString())*1000;
			rs = Double.parseDouble(rs_text.getText().toString())*1000;
			rg = Double.parseDouble(rg_text.getText().toString());
			gm = Double.parseDouble(gm_text.getText().toString())/1000;
			rl = Double.parseDouble(rl_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}
			
		// This follower gain gm*rs/(1+gm*rs) stays below 1. With gm=2 and rs=1, gm*rs is
		// 0.002*1000=2, so the gain is 2/3 and shows as 0.67.
		double AV_noload = gm*rs/(1+(gm*rs));
		// rl is typed in ohms, so it enters parallel() as typed, in the unit of rs.
		double AV_withload = gm*parallel(rs, rl)/(1+(gm*parallel(rs, rl)));
		double Zin = rg;
		// After the unit change, 1/gm is in ohms, so Zout is in ohms to match the ohms label; gm=2
		// and rs=1 give 1000 parallel 500 = 333.33.
		double Zout = parallel(rs, 1/gm);
	
		// String.format uses the default locale with two decimals. Zin is rg exactly as typed and
		// is labelled with the R.string.mohms_text unit.
		AV_text.setText(getString(R.string.voltage_gain)+"= " + String.format("%.2f", AV_noload) + " (" + String.format("%.2f", AV_withload) + " " + getString(R.string.with_load) + ")");
		Zin_text.setText(getString(R.string.Zin)+"= " + String.format("%.2f", Zin) + getString(R.string.mohms_text));
		Zout_text.setText(getString(R.string.Zout)+"= " + String.format("%.2f", Zout) + getString(R.string.ohms_text));
		
	}
}

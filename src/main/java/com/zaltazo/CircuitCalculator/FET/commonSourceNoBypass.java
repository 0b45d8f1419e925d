/*
 * Computes small-signal results for a stage with an unbypassed source resistor: inverting gain
 * without and with load, input impedance and output impedance. onCreateView inflates the form and
 * registers the fragment for focus changes on all five inputs. onFocusChange then reparses every
 * field, converts units and writes three labels. Both gain formulas share the degeneration term
 * 1+gm*rs, and parallel() only enters through the loaded drain resistance.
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

public class commonSourceNoBypass extends Fragment implements View.OnFocusChangeListener{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_source_no_bypass, container, false);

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
	 * Combines two resistances in parallel, so equal inputs are halved; for example, 4700 and 4700
	 * give 2350.
	 */
	public double parallel(double a, double b)
	{
		return (a*b)/(a+b);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus){
		// Each event fetches the views again through getView(), since the fragment holds no
		// references to them.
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
			// Scaling gives rd and rs in ohms and gm in siemens, so gm*rs below is a dimensionless
			// ratio.
			rd = Double.parseDouble(rd_text.getText().toString())*1000;
			rs = Double.parseDouble(rs_text.getText().toString())*1000;
			rg = Double.parseDouble(rg_text.getText().toString());
			gm = Double.parseDouble(gm_text.getText().toString())/1000;
			rl = Double.parseDouble(rl_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}

		// Source degeneration divides the bypassed gain -gm*rd by 1+gm*rs. For example, rd=4.7,
		// gm=2 and rs=1 give -9.4/3 = -3.13.
		double AV_noload = (-rd*gm)/(1+(gm*rs));
		// rl is typed in ohms, so it goes into parallel() as typed, like rd.
		double AV_withload = (-parallel(rd, rl)*gm)/(1+(gm*rs));
		// Input impedance is rg exactly as typed, shown with the R.string.mohms_text unit; output
		// impedance is rd in kilohms, and rs does not change it here.
		double Zin = rg;
		double Zout = rd/1000;
		
		AV_text.setText(getString(R.string.voltage_gain)+"= " + String.format("%.2f", AV_noload) + " (" + String.format("%.2f", AV_withload) + " " + getString(R.string.with_load) + ")");
		Zin_text.setText(getString(R.string.Zin)+"= " + String.format("%.2f", Zin) + getString(R.string.mohms_text));
		Zout_text.setText(getString(R.string.Zout)+"= " + String.format("%.2f", Zout) + getString(R.string.kohms_text));
	}
}
